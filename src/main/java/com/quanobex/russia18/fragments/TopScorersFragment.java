/*
 * Shows the top scorers list, loading it once when the view is built and again on each
 * pull-to-refresh. loadScorers checks connectivity first. Offline, it shows a toast and stops the
 * spinner. Online, it asks ApiClient for the scores and, on success, swaps the parsed players into
 * the shared list and tells the adapter. The fragment must be hosted by MainActivity, whose
 * toolbar it renames. An empty result shows the no-data text; an error keeps the old list.
 */
package com.quanobex.russia18.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.quanobex.russia18.R;
import com.quanobex.russia18.activity.MainActivity;
import com.quanobex.russia18.adapter.TopScorerAdapter;
import com.quanobex.russia18.model.RankedPlayer;
import com.quanobex.russia18.parser.ApiClient;
import com.quanobex.russia18.parser.MatchJsonParser;
import com.quanobex.russia18.parser.ResponseCallback;
import com.quanobex.russia18.util.ConnectivityHelper;
import com.quanobex.russia18.widget.TextViewRobotoRegular;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TopScorersFragment extends Fragment {

    private Context context;
    /**
     * The adapter keeps this same list, so the fragment changes it in place with clear and addAll
     * rather than assigning a new one.
     */
    private ArrayList<RankedPlayer> scorers = new ArrayList<>();
    private TopScorerAdapter scorerAdapter;
    private SwipeRefreshLayout swipeRefresh;
    private TextViewRobotoRegular emptyText;

    public TopScorersFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        ((MainActivity) getActivity()).setToolbarTitle(getResources().getStringArray(R.array.menu)[3]);
        View view = inflater.inflate(R.layout.frm_top_scorers, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rcvTopScorers);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srlTopScorers);
        emptyText = (TextViewRobotoRegular) view.findViewById(R.id.txtNotDataTopScorers);

        scorerAdapter = new TopScorerAdapter(context, scorers);
        recyclerView.setAdapter(scorerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadScorers();
            }
        });
        loadScorers();
        return view;
    }

    private void loadScorers() {
        if (ConnectivityHelper.isConnected(context)) {
            swipeRefresh.setRefreshing(true);
            ApiClient.fetchTopScores(context, false, new ResponseCallback<Object>() {
                @Override
                public void onSuccess(Object response) throws JSONException {
                    scorers.clear();
                    scorers.addAll(MatchJsonParser.parseTopScorers(new JSONObject(response.toString()), context));
                    scorerAdapter.notifyDataSetChanged();
                    // INVISIBLE hides the no-data text but keeps its layout space; the text shows
                    // only when the parsed list is empty.
                    emptyText.setVisibility(scorers.size() == 0 ? View.VISIBLE : View.INVISIBLE);
                    swipeRefresh.setRefreshing(false);
                }

                @Override
                public void onError(VolleyError error) {
                    // The list and adapter are left as they were, so earlier data stays on screen.
                    error.printStackTrace();
                    swipeRefresh.setRefreshing(false);
                }
            });
        } else {
            // Offline, no request is made and the current list stays.
            Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            // Needed for pull-to-refresh, where the layout has already set the spinner running
            // before calling onRefresh.
            swipeRefresh.setRefreshing(false);
        }
    }
}
