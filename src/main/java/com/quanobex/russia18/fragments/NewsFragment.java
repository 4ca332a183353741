/*
 * Shows a news list that is loaded in two network steps: an API call returns JSON naming a feed
 * address, then that feed is fetched and parsed into Contact items that back a RecyclerView.
 * Before building the list, onCreateView sets up an optional advert banner from a JSON string
 * extra on the host activity's intent. It then posts the first load and wires swipe-to-refresh.
 * The adapter reports taps through onViewEvent, which opens the tapped item's link. A text view is
 * shown only while the list is empty, and onPause hides it and stops the refresh spinner.
 */
package com.quanobex.russia18.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.quanobex.russia18.R;
import com.quanobex.russia18.activity.MainActivity;
import com.quanobex.russia18.adapter.NewsAdapter;
import com.quanobex.russia18.listener.ViewEventListener;
import com.quanobex.russia18.model.Contact;
import com.quanobex.russia18.network.HttpGetRequest;
import com.quanobex.russia18.network.ResponseErrorListener;
import com.quanobex.russia18.network.ResponseListener;
import com.quanobex.russia18.parser.ApiClient;
import com.quanobex.russia18.parser.MatchJsonParser;
import com.quanobex.russia18.parser.ResponseCallback;
import com.quanobex.russia18.util.ConnectivityHelper;
import com.quanobex.russia18.util.RssParser;
import com.quanobex.russia18.widget.TextViewRobotoRegular;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initViews registers this fragment as the adapter's click listener, so taps arrive in onViewEvent
 * with an index into newsList.
 */
public class NewsFragment extends android.support.v4.app.Fragment implements ViewEventListener {

    private Context context;
    private ArrayList<Contact> newsList;
    private NewsAdapter newsAdapter;
    private SwipeRefreshLayout swipeRefresh;
    private TextViewRobotoRegular emptyText;
    /**
     * Static, so the string read by the latest onCreateView is shared by every instance of this
     * fragment.
     */
    private static String advertJson;
    /**
     * Stays empty unless the advert JSON supplies click_url, and tapping the banner does nothing
     * while it is empty.
     */
    private String clickUrl = "";
    /**
     * Stays empty until img_url is read, and no banner image is requested while it is empty.
     */
    private String imageUrl = "";
    /**
     * Defaults to false, so the banner is hidden unless show_advert is read as true.
     */
    private Boolean showAdvert = false;

    public NewsFragment() {
    }

    /**
     * When offline it only shows a toast and stops any spinner. Items are replaced only inside the
     * feed response listener, so a failure at either step leaves the previous items on screen and
     * just stops the spinner.
     */
    private void loadNews() {
        if (ConnectivityHelper.isConnected(context)) {
            swipeRefresh.setRefreshing(true);
            // Hidden while loading; updateEmptyView decides again once the feed has been parsed.
            emptyText.setVisibility(View.INVISIBLE);

            ApiClient.fetchRss(context, new ResponseCallback<Object>() {
                @Override
                public void onError(VolleyError error) {
                    swipeRefresh.setRefreshing(false);
                }

                @Override
                public void onSuccess(Object result) throws JSONException {
                    // The first response is parsed as JSON and MatchJsonParser.getRss takes the
                    // feed address from it. A malformed body throws JSONException, which onSuccess
                    // declares.
                    String rssUrl = MatchJsonParser.getRss(new JSONObject(result.toString()));

                    // Second step: request the feed at that address; its response listener
                    // receives the raw feed text.
                    new HttpGetRequest(context, rssUrl, null, false, new ResponseListener() {
                        @Override
                        public void onResponse(Object response) {
                            RssParser rssParser = new RssParser();
                            // Clearing before addAll keeps repeated refreshes from duplicating
                            // items. The adapter holds this same list, so notifyDataSetChanged is
                            // enough to redraw it.
                            newsList.clear();
                            newsList.addAll(rssParser.parseNewsItems(response.toString()));
                            newsAdapter.notifyDataSetChanged();
                            swipeRefresh.setRefreshing(false);
                            // Called after the list is filled, so a feed with no items shows the
                            // empty message.
                            updateEmptyView();
                        }
                    }, new ResponseErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError exception) {
                            exception.printStackTrace();
                            swipeRefresh.setRefreshing(false);
                        }
                    });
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
        // Visible only at exactly zero items: 0 gives VISIBLE, while 1 or more gives INVISIBLE,
        // which keeps its layout space.
        emptyText.setVisibility((newsList.size() == 0) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The no-argument Handler uses the calling thread's Looper. Called from onCreateView on the
     * main thread, loadNews therefore runs after onCreateView has returned the view.
     */
    private void loadNewsDeferred() {
        Handler h = new Handler();
        h.post(new Runnable() {
            @Override
            public void run() {
                loadNews();
            }
        });
    }

    /**
     * Must run before loadNewsDeferred and setupRefresh, which use the views, list and adapter set
     * here. A new empty list is made for each view, so items from an earlier view are not carried
     * over.
     */
    private void initViews(View view) {
        emptyText = (TextViewRobotoRegular) view.findViewById(R.id.txtNotDataNews);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rcvNews);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srlNews);

        newsList = new ArrayList<>();
        newsAdapter = new NewsAdapter(context, newsList);
        newsAdapter.setClickListener(NewsFragment.this);

        recyclerView.setAdapter(newsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // The list is still empty here, so the empty message starts visible until loadNews hides
        // it.
        updateEmptyView();
    }

    private void setupRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadNews();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // context is captured before initViews and the loads use it. The host activity must be a
        // MainActivity for the cast below, and the title is the fifth entry of the menu string
        // array.
        context = getContext();
        ((MainActivity) getActivity()).setToolbarTitle(getResources().getStringArray(R.array.menu)[4]);

        View view = inflater.inflate(R.layout.frm_news, container, false);
        ImageButton adserver_ad_img_btn = (ImageButton)view.findViewById(R.id.adserver_ad);

        // The advert banner is configured from a JSON extra of the launching intent
        try {
            // A missing extra gives null, and parsing null or malformed text throws into the catch
            // below. In that case the banner keeps its layout-defined visibility.
            advertJson = getActivity().getIntent().getStringExtra("advertObject");
            JSONObject jsonObject = new JSONObject(advertJson);

            if(jsonObject != null){
                // A missing IsSuccess key also throws to the outer catch; a false value hides the
                // banner.
                if(jsonObject.getBoolean("IsSuccess")){
                    // Keys are read in order and the first missing one ends this block. For
                    // example, if img_url is absent, clickUrl is set, but imageUrl stays empty and
                    // showAdvert stays false, so the banner is hidden.
                    try {
                        clickUrl = jsonObject.get("click_url").toString();
                        imageUrl = jsonObject.get("img_url").toString();
                        showAdvert = jsonObject.getBoolean("show_advert");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Posted to the main looper, so Glide is started on the UI thread after the
                    // current work; header_bg is shown while the image loads.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            if (!"".equals(imageUrl)) {
                                Glide.with(view.getContext())
                                        .load(imageUrl)
                                        .placeholder(R.drawable.header_bg)
                                        .into(adserver_ad_img_btn);
                            }
                        }
                    });
                    // clickUrl is read at tap time, and a non-empty value is opened with an
                    // ACTION_VIEW intent.
                    adserver_ad_img_btn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (!"".equals(clickUrl)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                                startActivity(intent);
                            }
                        }
                    });
                    // Visibility follows show_advert alone, so a shown banner may still have no
                    // image or no link if those values were empty.
                    if (showAdvert) {
                        adserver_ad_img_btn.setVisibility(View.VISIBLE);
                    } else {
                        adserver_ad_img_btn.setVisibility(View.GONE);
                    }
                }else{
                    adserver_ad_img_btn.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        initViews(view);

        loadNewsDeferred();
        setupRefresh();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Hides the menu's refresh action on this screen; reloading here goes through the swipe
        // gesture.
        menu.findItem(R.id.action_refresh).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onViewEvent(View view, int position) {
        // position indexes newsList directly, the same list the adapter displays.
        String link = newsList.get(position).getLink();
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        // The link opens in whatever activity handles ACTION_VIEW for it, using the slide
        // animations below.
        context.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left2);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hiding the message and stopping the spinner on pause leaves no stale state when the view
        // is shown again.
        emptyText.setVisibility(View.INVISIBLE);

        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

}
