/*
 * Lists upcoming matches: an API call with the "next" filter returns JSON that MatchJsonParser
 * turns into MatchDetails rows for a RecyclerView. onCreateView builds the views, wires
 * swipe-to-refresh and posts the first load, and both paths end in loadMatches, which replaces the
 * contents of the shared matches list. The adapter calls back through onItemClick to open
 * MatchDetailActivity for a row and through onDone to redraw. onStart and onStop keep the
 * empty-state text and spinner in step with the fragment's visibility.
 */
package com.quanobex.russia18.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.quanobex.russia18.R;
import com.quanobex.russia18.activity.MatchDetailActivity;
import com.quanobex.russia18.adapter.MatchAdapter;
import com.quanobex.russia18.listener.VoidCallback;
import com.quanobex.russia18.model.MatchDetails;
import com.quanobex.russia18.parser.ApiClient;
import com.quanobex.russia18.parser.MatchJsonParser;
import com.quanobex.russia18.parser.ResponseCallback;
import com.quanobex.russia18.util.ConnectivityHelper;
import com.quanobex.russia18.util.ViewUtils;
import com.quanobex.russia18.widget.TextViewRobotoRegular;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both adapter callbacks point to this fragment, registered in initViews.
 */
public class NextMatchesFragment extends android.support.v4.app.Fragment implements MatchAdapter.MatchItemCallback,VoidCallback {

    TextViewRobotoRegular emptyText;
    private Context context;
    private SwipeRefreshLayout swipeRefresh ;
    private MatchAdapter adapter;
    /**
     * Created with the fragment rather than the view, so the same list outlives view recreation
     * and is passed to each new adapter.
     */
    private ArrayList<MatchDetails> matches = new ArrayList<>();


    public NextMatchesFragment() {

    }



    private void setupRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Posting runs loadMatches after onRefresh returns, on the calling thread's
                // looper, rather than inside the callback.
                Handler h = new Handler();
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMatches();
                    }
                });

            }
        });
    }

    /**
     * When offline it shows a toast, stops the spinner and leaves the list unchanged. On a request
     * error only the spinner stops, and the old rows stay.
     */
    private void loadMatches() {
        if (ConnectivityHelper.isConnected(context)) {

            swipeRefresh.setRefreshing(true);

            // The "next" filter and the false flag are passed straight through to ApiClient.
            ApiClient.fetchDashboardFiltered(context, "next", false, new ResponseCallback<Object>() {
                @Override
                public void onError(VolleyError error) {
                    error.printStackTrace();
                    swipeRefresh.setRefreshing(false);
                }

                @Override
                public void onSuccess(Object resultJson) throws JSONException {
                    JSONObject jsonObject = new JSONObject(resultJson.toString());
                    // Clearing then adding replaces the rows in place. The adapter shares this
                    // list object, so notifyDataSetChanged redraws it.
                    matches.clear();
                    matches.addAll(MatchJsonParser.parseAllMatches(jsonObject, context));
                    adapter.notifyDataSetChanged();
                    // Checked after the list is filled, so zero parsed matches shows the empty
                    // message.
                    updateEmptyView();
                    swipeRefresh.setRefreshing(false);
                }
            });
        } else {
            Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT)
                    .show();

            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    private void updateEmptyView() {
        // INVISIBLE rather than GONE, so the message keeps its space when hidden.
        int visibility = View.INVISIBLE;
        if (matches.size() == 0) {
            visibility = View.VISIBLE;
        }

        emptyText.setVisibility(visibility);
    }

    private void initViews(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rcvNextMatches);
         swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srlNextMatches);
        emptyText = (TextViewRobotoRegular) view.findViewById(R.id.txtNoData);

        adapter = new MatchAdapter(context, matches);
        // The same object serves as both the row-click and the redraw listener.
        adapter.setItemListener(this);
        adapter.setRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        updateEmptyView();

        LinearLayout bannerLayout = (LinearLayout) view.findViewById(R.id.layout_adView);
        // The banner container is handed to ViewUtils together with the host activity.
        ViewUtils.handleView(getActivity(),bannerLayout);
    }

    private void scheduleLoad() {
        Handler h = new Handler();
        h.post(new Runnable() {
            @Override
            public void run() {
                loadMatches();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set before initViews because the adapter and later loads use it.
        context = getContext();

        View view = inflater.inflate(R.layout.frm_next_matches, container, false);
        initViews(view);
        // initViews must come first, since setupRefresh and the posted load use swipeRefresh and
        // adapter.
        setupRefresh();
        scheduleLoad();
        return view;
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(context, MatchDetailActivity.class);
        Bundle b = new Bundle();
        // position indexes matches, the adapter's own list. The match id travels inside a Bundle
        // stored under the "data" extra with key "match_id".
        b.putString("match_id", matches.get(position).getMatchId());
        intent.putExtra("data", b);
        context.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left2);
    }

    @Override
    public void onDone() {
        // Redraws all rows after the adapter reports it is done.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first load is still pending when the fragment first starts, so the empty list shows
        // the message until onSuccess updates it.
        updateEmptyView();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Leaving the screen hides the message and stops any spinner; onStart restores the message
        // if the list is still empty.
        emptyText.setVisibility(View.INVISIBLE);

        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

}
