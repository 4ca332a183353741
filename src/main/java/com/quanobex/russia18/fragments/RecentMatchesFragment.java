/*
 * Lists matches from the unfiltered dashboard call: the JSON response is parsed by MatchJsonParser
 * into MatchDetails rows shown in a RecyclerView. onCreateView builds the views, posts the first
 * load and wires swipe-to-refresh, and both paths call loadMatches with false. Each successful
 * response replaces the contents of the shared matches list. Tapping a row opens
 * MatchDetailActivity unless its status is "0", and onDone redraws the list. onStart and onStop
 * manage the empty-state text and the spinner.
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
 * Registered as both the adapter's item and refresh listener in initViews.
 */
public class RecentMatchesFragment extends android.support.v4.app.Fragment implements MatchAdapter.MatchItemCallback, VoidCallback {

    private RecyclerView matchesList;
    private SwipeRefreshLayout swipeRefresh ;
    private TextViewRobotoRegular emptyText;
    private Context context;
    private MatchAdapter adapter;
    /**
     * Created with the fragment rather than the view, so it outlives view recreation and is shared
     * by each new adapter.
     */
    private ArrayList<MatchDetails> matches = new ArrayList<>();




    public RecentMatchesFragment() {
        super();
    }


    /**
     * ignoreCache is forwarded to ApiClient.fetchDashboard; every call in this class passes false,
     * including swipe refresh. When offline it shows a toast and stops any spinner, and on a
     * request error old rows stay.
     */
    private void loadMatches(boolean ignoreCache) {

        if (ConnectivityHelper.isConnected(context)) {

            swipeRefresh.setRefreshing(true);

            ApiClient.fetchDashboard(context, ignoreCache, new ResponseCallback<Object>() {
                @Override
                public void onError(VolleyError error) {
                    error.printStackTrace();
                    swipeRefresh.setRefreshing(false);
                }

                @Override
                public void onSuccess(Object resultJson) throws JSONException {
                    // A malformed body makes the JSONObject constructor throw JSONException, which
                    // onSuccess declares, so the list stays unchanged.
                    JSONObject jsonObject = new JSONObject(resultJson.toString());
                    // Clearing before adding avoids duplicates across refreshes. The adapter holds
                    // this same list, so notifyDataSetChanged is enough.
                    matches.clear();
                    matches.addAll(MatchJsonParser.parseAllMatches(jsonObject, context));
                    adapter.notifyDataSetChanged();
                    // Runs after the rows are replaced, so an empty result shows the message.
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

    private void setupRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Posting runs the load after onRefresh returns, on the calling thread's looper.
                Handler h = new Handler();
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMatches(false);
                    }
                });
            }
        });
    }

    private void updateEmptyView() {
        // Shown only at zero rows; INVISIBLE keeps its layout space when hidden.
        int visibility = View.INVISIBLE;
        if (matches.size() == 0) {
            visibility = View.VISIBLE;
        }

        emptyText.setVisibility(visibility);
    }

    private void initViews(View rootView) {
        matchesList = (RecyclerView) rootView.findViewById(R.id.rcvRecentMatches);
         swipeRefresh = (SwipeRefreshLayout ) rootView.findViewById(R.id.srlRecentMatches);
        emptyText = (TextViewRobotoRegular) rootView.findViewById(R.id.txtNoData);

        adapter = new MatchAdapter(context, matches);
        // Both callbacks go to this fragment, so taps reach onItemClick and adapter-side changes
        // reach onDone.
        adapter.setRefreshListener(this);
        adapter.setItemListener(RecentMatchesFragment.this);

        matchesList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        matchesList.setAdapter(adapter);
        updateEmptyView();

        LinearLayout bannerLayout = (LinearLayout) rootView.findViewById(R.id.layout_adView);
        // The banner container is handed to ViewUtils together with the host activity.
        ViewUtils.handleView(getActivity(),bannerLayout);
    }

    /**
     * The no-argument Handler posts to the looper of the calling thread. From onCreateView that is
     * the main thread, so the first load starts after the view is returned.
     */
    private void scheduleLoad() {
        Handler h = new Handler();
        h.post(new Runnable() {
            @Override
            public void run() {
                loadMatches(false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must be set before initViews, which passes it to the adapter.
        context = getContext();

        final View rootView = inflater.inflate(R.layout.frm_recent_matches, container, false);
        // Views are built first because scheduleLoad and setupRefresh both use swipeRefresh and
        // adapter.
        initViews(rootView);

        scheduleLoad();
        setupRefresh();
        return rootView;
    }

    @Override
    public void onItemClick(View view, int position) {

        // Rows whose status equals "0" ignore taps; any other status opens the detail screen with
        // the row's match id.
        if (!matches.get(position).getStatus().equals("0")) {
            Intent intent = new Intent(context, MatchDetailActivity.class);
            Bundle b = new Bundle();
            // The id is wrapped in a Bundle under the "data" extra with key "match_id".
            b.putString("match_id", matches.get(position).getMatchId());
            intent.putExtra("data", b);
            context.startActivity(intent);

            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left2);
        }
    }

    @Override
    public void onDone() {
        // Redraws every row when the adapter signals completion.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Before the posted first load finishes the list is empty, so the message appears until
        // onSuccess updates it.
        updateEmptyView();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Hides the message and stops the spinner when the fragment stops; onStart re-evaluates
        // the message later.
        emptyText.setVisibility(View.INVISIBLE);

        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }
}
