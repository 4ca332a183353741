/*
 * Shows the event timeline of one match, with an optional advert banner above it. The banner is
 * configured from JSON passed in the host activity's intent extra "advertObject". The match id and
 * both team ids come from fragment arguments. Only when all three are present is the adapter built
 * and the events fetched, parsed into NewsItem entries and shown.
 */
package com.quanobex.russia18.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.quanobex.russia18.R;
import com.quanobex.russia18.adapter.TimelineAdapter;
import com.quanobex.russia18.model.NewsItem;
import com.quanobex.russia18.parser.ApiClient;
import com.quanobex.russia18.parser.MatchJsonParser;
import com.quanobex.russia18.parser.ResponseCallback;
import com.quanobex.russia18.widget.TextViewRobotoRegular;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TimelineFragment extends Fragment {
  private Context context;
  private String matchId;
  private String teamAId;
  private String teamBId;

  private RecyclerView timelineList;
  private ArrayList<NewsItem> events = new ArrayList<>();
  private TimelineAdapter timelineAdapter;
  private TextViewRobotoRegular emptyText;

  private String clickUrl;
  /**
   * Static, so the last advert JSON read is shared by every instance of this fragment.
   */
  private static String advertJson;
  private String adImageUrl;
  private Boolean showAdvert;

  private void updateEmptyVisibility() {
    emptyText.setVisibility(events.size() == 0 ? View.VISIBLE : View.INVISIBLE);
  }

  private void bindViews(View rootView) {
    timelineList = (RecyclerView) rootView.findViewById(R.id.rcvTimeline);
    emptyText = (TextViewRobotoRegular) rootView.findViewById(R.id.txtNotDataTimeline);
  }

  private void setupAdapter() {
    timelineAdapter = new TimelineAdapter(context, events, teamAId, teamBId);
    timelineList.setAdapter(timelineAdapter);
    timelineList.setLayoutManager(new LinearLayoutManager(getActivity()));

    loadTimeline();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    context = getContext();
    View view = inflater.inflate(R.layout.frm_timeline, container, false);
    final ImageButton advertButton = (ImageButton) view.findViewById(R.id.adhome_ad);
    // Any exception while reading or parsing the advert is printed and ignored, leaving the banner
    // as the layout defines it.
    try{
      advertJson = getActivity().getIntent().getStringExtra("advertObject");
      JSONObject objAd = new JSONObject(advertJson);
      if(objAd != null) {
        // A reply without success hides the banner.
        if(objAd.getBoolean("IsSuccess")) {
          // A missing key here is caught on its own, so the remaining steps still run with
          // whatever values were already set.
          try {
            clickUrl = String.valueOf(objAd.get("click_url"));
            adImageUrl = String.valueOf(objAd.get("img_url"));
            showAdvert = objAd.getBoolean("show_advert");
          }catch (JSONException e) { e.printStackTrace(); }

          // Posts the image load to the main thread. Glide shows header_bg until the image
          // arrives, and an empty URL skips loading.
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              if(!"".equals(adImageUrl)) {
                Glide.with(view.getContext())
                        .load(adImageUrl)
                        .placeholder(R.drawable.header_bg)
                        .into(advertButton);
              }
            }
          });
          advertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // A tap opens the click URL with ACTION_VIEW, unless it is empty.
              if(!"".equals(clickUrl)) {
                Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                startActivity(browseIntent);
              }
            }
          });
          if(showAdvert) {
            advertButton.setVisibility(View.VISIBLE);
          } else {
            advertButton.setVisibility(View.GONE);
          }
        } else {
          advertButton.setVisibility(View.GONE);
        }
      }
    } catch(Exception ex){
      ex.printStackTrace();
    }
    // Timeline views are bound after the advert setup, independent of whether that succeeded.
    bindViews(view);
    Bundle bundle = this.getArguments();
    matchId = bundle.getString("match_id");
    teamAId = bundle.getString("id_team_a");
    teamBId = bundle.getString("id_team_b");

    // If any of the three ids is missing, no adapter is built and no fetch is made.
    if (matchId == null || teamAId == null || teamBId == null) return view;
    setupAdapter();

    return view;
  }

  /**
   * Requires setupAdapter to have created timelineAdapter, since the success callback notifies it.
   */
  public void loadTimeline() {
    Log.e("AppDebug","Timeline");
    final ResponseCallback<Object> responseCallback = new ResponseCallback<Object>() {
      @Override
      public void onSuccess(Object data) throws JSONException {
        JSONObject json = new JSONObject(data.toString());
        // The event list is refilled in place because the adapter holds the same list.
        events.clear();
        events.addAll(MatchJsonParser.parseGoalEvents(json));
        timelineAdapter.notifyDataSetChanged();
        updateEmptyVisibility();
      }

      @Override
      public void onError(VolleyError error) {
        error.printStackTrace();
      }
    };
    // Requests events for matchId. A failed request is only logged, so the current events stay on
    // screen.
    ApiClient.fetchEvents(matchId, context, false, responseCallback);
  }
}
