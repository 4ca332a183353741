/*
 * Lists the tournament groups in a RecyclerView with pull-to-refresh, an empty-state label and an
 * advert button set up from a JSON string in the host activity's intent. onCreateView sets the
 * toolbar title, sets up the advert, binds the list and its adapter, then posts the first load and
 * installs the refresh listener. loadGroups checks connectivity and asks ApiClient for the groups.
 * On success it clears and refills the groups list and notifies the adapter. Tapping a row opens
 * GroupDetailActivity with that row's Lineup passed as a serialized extra.
 */
package com.quanobex.russia18.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.quanobex.russia18.R;
import com.quanobex.russia18.activity.GroupDetailActivity;
import com.quanobex.russia18.activity.MainActivity;
import com.quanobex.russia18.adapter.GroupAdapter;
import com.quanobex.russia18.listener.ViewEventListener;
import com.quanobex.russia18.model.Lineup;
import com.quanobex.russia18.parser.ApiClient;
import com.quanobex.russia18.parser.MatchJsonParser;
import com.quanobex.russia18.parser.ResponseCallback;
import com.quanobex.russia18.util.ConnectivityHelper;
import com.quanobex.russia18.util.ViewUtils;
import com.quanobex.russia18.widget.TextViewRobotoRegular;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupFragment extends Fragment implements ViewEventListener {

    /**
     * Created only while still null in bindViews, so loaded groups survive the view being
     * recreated, and each successful load clears and refills this same instance.
     */
    private ArrayList<Lineup> groups;
    private GroupAdapter groupAdapter;
    private TextViewRobotoRegular emptyView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Static, so every instance of this fragment shares it, and each onCreateView overwrites it.
     */
    private static String advertJson;
    private String clickUrl = "";
    private String imageUrl = "";
    private Boolean showAdvert = false;
    /**
     * The initializer runs when the fragment is constructed, and onCreateView reassigns it from
     * getContext() before loadGroups or onViewEvent reads it.
     */
    private Context context = getContext();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu below is not invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides the host menu's refresh item on this screen, where the list is refreshed by
        // swiping instead.
        MenuItem m = menu.findItem(R.id.action_refresh);
        m.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        // The cast ties this fragment to MainActivity. Index 1 of R.array.menu is the same label
        // the drawer shows at position 1.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setToolbarTitle(getResources().getStringArray(R.array.menu)[1]);
        final View layout = inflater.inflate(R.layout.frm_group, container, false);

        final ImageButton adButton = layout.findViewById(R.id.adserver_ad);

        // Any exception from reading or parsing the advert extra is caught below, which leaves the
        // button with its layout visibility.
        try {
            advertJson = getActivity().getIntent().getStringExtra("advertObject");
            JSONObject advertObject = new JSONObject(advertJson);
            if(advertObject != null){
                if(advertObject.getBoolean("IsSuccess")){
                    try {
                        clickUrl = advertObject.get("click_url").toString();
                        imageUrl = advertObject.get("img_url").toString();
                        showAdvert = advertObject.getBoolean("show_advert");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Posted to the main looper, so the image load runs after onCreateView returns
                    // and reads imageUrl at that moment.
                    Handler mainHandler = new Handler(Looper.getMainLooper());

                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if(!"".equals(imageUrl)){
                                Context imgContext = layout.getContext();
                                Glide.with(imgContext).load(imageUrl).placeholder(R.drawable.header_bg).into(adButton);
                            }
                        }
                    };
                    mainHandler.post(myRunnable);

                    adButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!"".equals(clickUrl)){
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                                startActivity(browserIntent);
                            }
                        }
                    });
                    if(showAdvert){
                        adButton.setVisibility(View.VISIBLE);
                    }else {
                        adButton.setVisibility(View.GONE);
                    }
                }else {
                    adButton.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // This must run before scheduleLoad and setUpRefresh, which use swipeRefresh, emptyView
        // and groupAdapter.
        bindViews(layout);

        scheduleLoad();
        setUpRefresh();

        return layout;
    }

    private void bindViews(View layout) {
        RecyclerView pagerGroup = (RecyclerView) layout.findViewById(R.id.rcvGroup);
        swipeRefresh = (SwipeRefreshLayout) layout.findViewById(R.id.srlGroups);


        if(groups == null)
            groups = new ArrayList<>();
        emptyView = (TextViewRobotoRegular) layout.findViewById(R.id.txtNotData);

        groupAdapter = new GroupAdapter(getActivity(), groups);
        groupAdapter.setClickListener(this);
        pagerGroup.setAdapter(groupAdapter);
        pagerGroup.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        LinearLayout layout_adView = (LinearLayout)layout.findViewById(R.id.layout_adView);
        ViewUtils.handleView(getActivity(), layout_adView);
    }

    private void scheduleLoad(){
        // A Handler created here is bound to the main thread's looper, so loadGroups runs on a
        // later message, after the view has been returned, rather than inside onCreateView.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadGroups();
            }
        });
    }

    private void setUpRefresh(){
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posting the load makes it start after the refresh callback has returned.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadGroups();
                    }
                });
            }
        });
    }

    private void loadGroups(){
        // When offline, no request is made: a toast is shown and any running spinner is stopped.
        if(ConnectivityHelper.isConnected(context)){
            swipeRefresh.setRefreshing(true);
            if(getActivity() != null){
                ApiClient.fetchGroups(getActivity(), false, new ResponseCallback<Object>() {
                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        swipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(Object resultObject) throws JSONException {
                        // The result is turned into a string and parsed again, so any result whose
                        // string form is a JSON object is accepted.
                        JSONObject rootJSON = new JSONObject(resultObject.toString());

                        // Clearing and then adding keeps the same list instance, so the notify
                        // call below redraws from the new contents.
                        groups.clear();
                        groups.addAll(MatchJsonParser.parseGroups(rootJSON, context));
                        groupAdapter.notifyDataSetChanged();

                        swipeRefresh.setRefreshing(false);

                        updateEmptyView();
                    }
                });
            }
        }else{
            Toast.makeText(context, getResources().getString(R.string.no_internet),
                Toast.LENGTH_SHORT).show();
            if(swipeRefresh.isRefreshing()){
                swipeRefresh.setRefreshing(false);
            }
        }
        // This runs right after the request is queued, so it reflects the list as it stood before
        // the response. onSuccess calls it again once the data arrives.
        updateEmptyView();
    }

    private void updateEmptyView(){
        if( groups.size() == 0 )
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.INVISIBLE);
    }
    /**
     * position indexes groups directly, so the adapter's row order must match the list order.
     */
    @Override
    public void onViewEvent(View v, int position) {
        Intent intentDetail = new Intent(context, GroupDetailActivity.class);
        Bundle extra = new Bundle();
        extra.putSerializable("group",groups.get(position) );
        intentDetail.putExtra("data",extra);
        // The transition is applied after startActivity, so it animates the switch to the detail
        // screen.
        context.startActivity(intentDetail);

        getActivity().overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left2);

    }
    @Override
    public void onPause() {
        super.onPause();
        // Hides the empty label and stops the spinner while paused. A load that finishes later
        // sets both again.
        emptyView.setVisibility(View.INVISIBLE);
        if(swipeRefresh.isRefreshing()){
            swipeRefresh.setRefreshing(false);
        }
    }
}
