/*
 * Shows the match list in a swipe-to-refresh RecyclerView and lets the user narrow it by a filter
 * mode or to one team. A choice from the toolbar popup or the team dialog sets filterType and
 * teamFilter, then calls loadSchedule. loadSchedule fetches through ApiClient, picks the
 * MatchJsonParser method for the mode and refills the schedules list in place. The adapter holds
 * that same list object, so each refill is followed by notifyDataSetChanged and an empty-label
 * update, and item taps index into it to open the match detail screen. onCreateView also sets up
 * an optional advert button from a JSON string in the host activity's intent.
 */
package com.quanobex.russia18.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.quanobex.russia18.R;
import com.quanobex.russia18.activity.MainActivity;
import com.quanobex.russia18.activity.MatchDetailActivity;
import com.quanobex.russia18.adapter.MatchAdapter;
import com.quanobex.russia18.adapter.TeamDialogAdapter;
import com.quanobex.russia18.listener.VoidCallback;
import com.quanobex.russia18.model.MatchDetails;
import com.quanobex.russia18.model.Player;
import com.quanobex.russia18.parser.ApiClient;
import com.quanobex.russia18.parser.MatchJsonParser;
import com.quanobex.russia18.parser.ResponseCallback;
import com.quanobex.russia18.util.AppPreferences;
import com.quanobex.russia18.util.ConnectivityHelper;
import com.quanobex.russia18.widget.TextViewRobotoMedium;
import com.quanobex.russia18.widget.TextViewRobotoRegular;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleFragment extends Fragment implements MatchAdapter.MatchItemCallback, VoidCallback {

    // Filter modes for the schedule list
    private final int TYPE_ALL = 0, TYPE_FIXTURE = 1, TYPE_TODAY = 2, TYPE_HISTORY = 3, TYPE_TEAM = 4;

    private RecyclerView scheduleRecycler;
    private MatchAdapter scheduleAdapter;

    /**
     * Shared by reference with scheduleAdapter; loadSchedule clears and refills it rather than
     * replacing it, so the adapter keeps seeing current data and onItemClick positions line up
     * with rows.
     */
    private ArrayList<MatchDetails> schedules = new ArrayList<>();

    android.support.v7.app.ActionBar actionBar;

    private Context context;
    private TextViewRobotoRegular emptyText;
    private TextView dividerText;
    private SwipeRefreshLayout refreshLayout;
    private Dialog teamDialog;

    /**
     * Club name sent to fetchMatchListByClub; it is read only when filterType is TYPE_TEAM.
     */
    protected String teamFilter = "";
    protected int filterType = TYPE_ALL;

    private static String advertObject;
    /**
     * An empty string means no image to load or no link to open, and the code below checks for
     * that before acting; showAdvert starts false, so a payload lacking show_advert hides the
     * button.
     */
    private String clickUrl = "", imgUrl = "";
    private Boolean showAdvert =false;

    private void initRefreshListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posts the load to the handler of the thread delivering the refresh callback, so
                // loadSchedule runs in a later message rather than inside the gesture callback.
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
     * Needs initViews to have run, since it uses refreshLayout, scheduleAdapter and emptyText.
     * Without a connection it only shows a toast and stops the spinner, keeping the current list.
     * For example, TYPE_HISTORY fetches the full match list and keeps what parseFinishedMatches
     * returns, while TYPE_TEAM fetches by club name and keeps everything parseAllMatches returns.
     */
    private void loadSchedule() {
        if (ConnectivityHelper.isConnected(context)) {
            refreshLayout.setRefreshing(true);
            if (filterType != TYPE_TEAM) {
                ApiClient.fetchMatchList(context, false, new ResponseCallback<Object>() {
                    @Override
                    public void onError(VolleyError error) {
                        // On failure the list and the empty label stay as they were; only the
                        // spinner stops.
                        error.printStackTrace();
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(Object response) throws JSONException {
                        JSONObject responseObj = new JSONObject(response.toString());
                        schedules.clear();
                        switch (filterType) {
                            case TYPE_ALL:
                                schedules.addAll(MatchJsonParser.parseAllMatches(responseObj, context));
                                break;
                            case TYPE_FIXTURE:
                                schedules.addAll(MatchJsonParser.parseUpcomingMatches(responseObj, context));
                                break;
                            case TYPE_TODAY:
                                schedules.addAll(MatchJsonParser.parseValidMatches(responseObj, context));
                                break;
                            case TYPE_HISTORY:
                                schedules.addAll(MatchJsonParser.parseFinishedMatches(responseObj, context));
                                break;
                        }
                        scheduleAdapter.notifyDataSetChanged();
                        updateEmptyView();
                        refreshLayout.setRefreshing(false);
                    }
                });
            } else {
                ApiClient.fetchMatchListByClub(teamFilter, context, false, new ResponseCallback<Object>() {
                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        refreshLayout.setRefreshing(false);
                        // A failure here also recomputes the empty label against the list still
                        // held.
                        updateEmptyView();
                    }

                    @Override
                    public void onSuccess(Object response) throws JSONException {
                        JSONObject responseObj = new JSONObject(response.toString());
                        schedules.clear();
                        schedules.addAll(MatchJsonParser.parseAllMatches(responseObj, context));
                        scheduleAdapter.notifyDataSetChanged();
                        updateEmptyView();
                        refreshLayout.setRefreshing(false);
                    }
                });
            }
        } else {
            Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the label's space in the layout while the list has data.
     */
    private void updateEmptyView() {
        emptyText.setVisibility((schedules.size() == 0) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Lists the teams stored in AppPreferences; picking row i passes that team's name to
     * filterByTeam and closes the dialog. The dialog is kept in teamDialog so the click listener,
     * which runs after the assignment below, can dismiss it.
     */
    private void showTeamPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_choose_team, null);
        builder.setView(view);
        ((TextViewRobotoMedium) view.findViewById(R.id.custom_title_match_alarm)).setText(getString(R.string.teams));
        ListView listView = (ListView) view.findViewById(R.id.rcvTeam);
        // Held in a final local so the anonymous listener can look up the tapped position.
        final ArrayList<Player> teams = new ArrayList<>();
        teams.addAll(new AppPreferences(context).getTeams());
        TeamDialogAdapter teamDialogAdapter = new TeamDialogAdapter(teams, getActivity());
        listView.setAdapter(teamDialogAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                filterByTeam(teams.get(i).getName());
                teamDialog.dismiss();
            }
        });
        teamDialog = builder.create();
        teamDialog.show();
    }

    private void initViews(View view) {
        scheduleRecycler = (RecyclerView) view.findViewById(R.id.rcvSchedule);
        emptyText = (TextViewRobotoRegular) view.findViewById(R.id.txtNotDataSchedule);
        dividerText = (TextView) view.findViewById(R.id.txtDivider);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srlSchedule);
        // The adapter receives the schedules list itself; this fragment is registered both as its
        // refresh callback (onDone) and as its item-click callback (onItemClick).
        scheduleAdapter = new MatchAdapter(context, schedules);
        scheduleAdapter.setRefreshListener(this);
        scheduleAdapter.setItemListener(this);
        scheduleRecycler.setAdapter(scheduleAdapter);
        scheduleRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Sets the label from whatever the list holds before the first load finishes.
        updateEmptyView();
    }

    /**
     * Choosing a team in the picker sets TYPE_TEAM and stores its name, so loadSchedule takes the
     * fetchMatchListByClub branch.
     */
    private void filterByTeam(String name) {
        filterType = TYPE_TEAM;
        teamFilter = name;
        loadSchedule();
    }

    private void refresh() {
        loadSchedule();
    }

    /**
     * The popup is anchored to the given view and styled through a ContextThemeWrapper with
     * R.style.PopupMenu. The four time filters reload directly; the teams item opens the picker
     * instead, and the filter changes only once a team is chosen.
     */
    private void showFilterMenu(View view) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), R.style.PopupMenu);
        PopupMenu popupMenu = new PopupMenu(wrapper, view);
        popupMenu.inflate(R.menu.menu_filter_items);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_all:
                        setFilter(TYPE_ALL);
                        break;
                    case R.id.action_fixture:
                        setFilter(TYPE_FIXTURE);
                        break;
                    case R.id.action_today:
                        setFilter(TYPE_TODAY);
                        break;
                    case R.id.action_history:
                        setFilter(TYPE_HISTORY);
                        break;
                    case R.id.action_teams:
                        showTeamPicker();
                        break;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Used for the non-team modes; clearing teamFilter drops any earlier team choice before
     * reloading.
     */
    private void setFilter(int type) {
        filterType = type;
        teamFilter = "";
        loadSchedule();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        actionBar = ((MainActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is first assigned here; loadSchedule, showTeamPicker and onItemClick depend on
        // it.
        context = getContext();
        final View root = inflater.inflate(R.layout.frm_schedule, container, false);

        final ImageButton advertButton = (ImageButton)root.findViewById(R.id.adschedule_ad);
        // Any exception while reading or parsing the advertObject extra is caught below and leaves
        // the button as the layout defines it.
        try{
            advertObject = getActivity().getIntent().getStringExtra("advertObject");
            JSONObject object = new JSONObject(advertObject);

            if(object != null){
                if(object.getBoolean("IsSuccess")){
                    // Keys are read in order, so a missing key skips the rest. For example,
                    // without img_url, clickUrl is kept, imgUrl stays empty and showAdvert stays
                    // false, which hides the button.
                    try{
                        clickUrl = object.get("click_url").toString();
                        imgUrl = object.get("img_url").toString();
                        showAdvert = object.getBoolean("show_advert");
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }



                    // Queued on the main looper, so the image load runs after onCreateView
                    // returns; header_bg shows until the image arrives.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override public void run() {
                            if(!"".equals(imgUrl)) {
                                Glide.with(root.getContext()).load(imgUrl).placeholder(R.drawable.header_bg).into(advertButton);
                            }
                        }
                    });

                    advertButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if(!"".equals(clickUrl)){
                                // Opens the link through an ACTION_VIEW intent, handled by
                                // whichever app the system picks for the URI.
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                                startActivity(i);
                            }
                        }
                    });

                    if(showAdvert){
                        advertButton.setVisibility(View.VISIBLE);
                    }else{
                        advertButton.setVisibility(View.GONE);
                    }

                }else{
                    advertButton.setVisibility(View.GONE);
                }
            }



        }catch (Exception ex){
            ex.printStackTrace();
        }
        // Views and the refresh listener are set up before refresh, because loadSchedule touches
        // refreshLayout, scheduleAdapter and emptyText.
        initViews(root);

        ((MainActivity) getActivity()).setToolbarTitle(getResources().getStringArray(R.array.menu)[2]);
        initRefreshListener();
        refresh();
        return root;
    }

    /**
     * Returns true for every item, so any selection is reported as handled; the popup anchors to
     * the toolbar's filter action view.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            showFilterMenu(getActivity().findViewById(R.id.action_filter));
        }
        return true;
    }

    @Override
    public void onDone() {
        scheduleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        emptyText.setVisibility(View.INVISIBLE);
        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(context, MatchDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("match_id", schedules.get(position).getMatchId());
        intent.putExtra("data", bundle);
        context.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_filter, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

}
