/*
 * Shows the standings table for one group, passed as a serialized Lineup under the "group"
 * argument. The group's team name is sent to the server, and the parsed rows refill the list that
 * the adapter displays. Pull-to-refresh runs the same fetch again. Whenever the list is empty,
 * four placeholder rows keep the table populated.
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
import com.quanobex.russia18.adapter.StandingAdapter;
import com.quanobex.russia18.model.Lineup;
import com.quanobex.russia18.model.PlayerDetail;
import com.quanobex.russia18.parser.ApiClient;
import com.quanobex.russia18.parser.MatchJsonParser;
import com.quanobex.russia18.parser.ResponseCallback;
import com.quanobex.russia18.util.ConnectivityHelper;
import com.quanobex.russia18.widget.CustomLinearLayoutManager;
import com.quanobex.russia18.widget.TextViewRobotoRegular;

import java.util.ArrayList;

public class StandingFragment extends Fragment {
  private Context context;
  private RecyclerView standingList;
  private TextViewRobotoRegular emptyText;
  private StandingAdapter standingAdapter;
    /**
     * The adapter holds this same list instance, so it is changed in place and never reassigned.
     */
    private ArrayList<PlayerDetail> standings = new ArrayList<>();
  private View rootView;

    SwipeRefreshLayout refreshLayout;
    private Lineup group;
    public String label = "";

    public StandingFragment() {
  }

  /**
   * Stores the given context, though onCreateView replaces it with getContext().
   */
  public StandingFragment(Context context) {
    this.context = context;
  }

    /**
     * Adds four zero-filled rows labelled with the team string, differing only in their fifth
     * argument, 1 to 4.
     */
    private void addDefaultStandings() {
        standings.add(new PlayerDetail("0", getResources().getString(R.string.team), "0", "", "1", "0", "0", "0", "0", "0", "0"));
        standings.add(new PlayerDetail("0", getResources().getString(R.string.team), "0", "", "2", "0", "0", "0", "0", "0", "0"));
        standings.add(new PlayerDetail("0", getResources().getString(R.string.team), "0", "", "3", "0", "0", "0", "0", "0", "0"));
        standings.add(new PlayerDetail("0", getResources().getString(R.string.team), "0", "", "4", "0", "0", "0", "0", "0", "0"));
    }

    private void loadStandings() {
        // Offline, the user gets a toast and any running refresh spinner is stopped, so a swipe
        // does not spin forever.
        if (ConnectivityHelper.isConnected(context)) {
            refreshLayout.setRefreshing(true);
            ApiClient.fetchGroupStanding(group.getTeamName(), context, false, new ResponseCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    // Clear-then-addAll keeps the adapter's list reference valid; the parser is
                    // given the group name along with the raw reply.
                    standings.clear();
                    standings.addAll(MatchJsonParser.parseGroupStandings(data, group.getTeamName()));
                    standingAdapter.notifyDataSetChanged();
                    updateEmptyView();
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onError(VolleyError error) {
                    error.printStackTrace();
                    // On failure the spinner stops and the current rows stay as they are.
                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    private void updateEmptyView() {
        // An empty result is replaced by the four placeholder rows. The empty-text view is only
        // ever hidden here, never shown.
        if (standings.size() == 0) {
                addDefaultStandings();
                standingAdapter.notifyDataSetChanged();
        } else {
            emptyText.setVisibility(View.INVISIBLE);
        }
    }
    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }
  private void bindViews(View rootView) {
    emptyText = (TextViewRobotoRegular) rootView.findViewById(R.id.txtNotDataStanding);
    standingList = (RecyclerView) rootView.findViewById(R.id.rcvStanding);
      refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srlStanding);

      standingAdapter = new StandingAdapter(context, standings);
      standingList.setAdapter(standingAdapter);
      standingList.setLayoutManager(new CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
      // Runs before any fetch, so the table shows placeholder rows straight after inflation.
      updateEmptyView();
  }

    private void refresh() {
        loadStandings();
    }

    @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    context = getContext();
    rootView = inflater.inflate(R.layout.frm_standing, container, false);
    bindViews(rootView);


      // Without arguments the group stays null and no refresh listener is set, so only the
      // placeholders and a toast appear.
      Bundle bundle = this.getArguments();
      if (bundle != null) {

          group = (Lineup) bundle.getSerializable("group");

          // The swipe listener is attached before the first load, and both depend on group being
          // set.
          setupRefresh();

          refresh();

      } else {
          Toast.makeText(context, "No data", Toast.LENGTH_LONG).show();
      }
    return rootView;
  }
}
