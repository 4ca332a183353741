/*
 * Shows the matches of one group in a swipe-to-refresh list; the group is passed in as a Lineup
 * under the "group" argument. onCreateView builds the views, installs the refresh listener and
 * queues a first load. loadSchedule fetches by the group's team name, refills groupSchedules in
 * place and updates the adapter and the empty label. Item taps open the match detail screen for
 * the tapped row.
 */
package com.quanobex.russia18.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.quanobex.russia18.activity.MatchDetailActivity;
import com.quanobex.russia18.adapter.MatchAdapter;
import com.quanobex.russia18.listener.VoidCallback;
import com.quanobex.russia18.model.Lineup;
import com.quanobex.russia18.model.MatchDetails;
import com.quanobex.russia18.parser.ApiClient;
import com.quanobex.russia18.parser.MatchJsonParser;
import com.quanobex.russia18.parser.ResponseCallback;
import com.quanobex.russia18.util.ConnectivityHelper;
import com.quanobex.russia18.widget.TextViewRobotoRegular;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleGroupFragment extends Fragment implements MatchAdapter.MatchItemCallback, VoidCallback {

    /**
     * Read from the arguments in initViews; loadSchedule sends its getTeamName() as the group key
     * of the request.
     */
    private Lineup group;
    private View rootView;
    private RecyclerView recyclerView;
    private ArrayList<MatchDetails> groupSchedules = new ArrayList<>();
    private MatchAdapter adapter;
    private Context context;
    private TextViewRobotoRegular emptyText;
    private SwipeRefreshLayout refreshLayout;

    /**
     * The stored context is replaced by getContext() in onCreateView.
     */
    public ScheduleGroupFragment(Context context) {
        this.context = context;
    }

    public ScheduleGroupFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        rootView = inflater.inflate(R.layout.frm_schedule_group, container, false);
        initViews(rootView);
        initRefreshListener();
        // Defers the first fetch to a later message on this thread, after the view has been
        // returned.
        loadLater();
        return rootView;
    }

    private void initRefreshListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posts the reload so it runs in a later message rather than inside the gesture
                // callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadSchedule();
                    }
                });
            }
        });
    }

    /**
     * Needs initViews to have run and group to be set. On success the list is cleared and refilled
     * in place, so the adapter, which holds the same object, sees the new rows. On failure or with
     * no connection, the spinner stops and the empty label is recomputed against the list still
     * held.
     */
    private void loadSchedule() {
        if (ConnectivityHelper.isConnected(context)) {
            refreshLayout.setRefreshing(true);
            ApiClient.fetchMatchListByGroup(group.getTeamName(), context, false, new ResponseCallback<Object>() {
                @Override
                public void onError(VolleyError error) {
                    error.printStackTrace();
                    refreshLayout.setRefreshing(false);
                    updateEmptyView();
                }

                @Override
                public void onSuccess(Object response) throws JSONException {
                    JSONObject responseObj = new JSONObject(response.toString());
                    groupSchedules.clear();
                    groupSchedules.addAll(MatchJsonParser.parseAllMatches(responseObj, context));
                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                    updateEmptyView();
                }
            });
        } else {
            Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
            updateEmptyView();
        }
    }

    private void updateEmptyView() {
        emptyText.setVisibility((groupSchedules.size() == 0) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * groupSchedules is replaced by a fresh list before the adapter is built, so the adapter and
     * later loads share this new object and rows from an earlier view are dropped.
     */
    private void initViews(View view) {
        Bundle args = getArguments();
        if (args != null) group = (Lineup) args.getSerializable("group");
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srlScheduleGroup);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcvScheduleGroup);
        emptyText = (TextViewRobotoRegular) view.findViewById(R.id.txtNotDataScheduleGroup);
        groupSchedules = new ArrayList<>();
        adapter = new MatchAdapter(context, groupSchedules);
        adapter.setRefreshListener(this);
        adapter.setItemListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        updateEmptyView();
    }

    private void loadLater() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadSchedule();
            }
        });
    }

    @Override
    public void onDone() {
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onPause() {
        super.onPause();
        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(context, MatchDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("match_id", groupSchedules.get(position).getMatchId());
        intent.putExtra("data", bundle);
        context.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left2);
    }
}
