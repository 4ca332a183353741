/*
 * Shows a days, hours, minutes and seconds countdown to the opening ceremony time stored in
 * AppPreferences, plus an optional advert button set up from a JSON string in the host activity's
 * intent. onCreateView sets up the advert, binds the four digit views and starts a java.util.Timer
 * that fires every second. Each tick moves to the UI thread, recomputes the remaining seconds and
 * rewrites the digits. When the remaining time reaches zero, the content of R.id.container is
 * replaced with a HomeFragment. onPause cancels and drops the timer, and onResume starts a new one
 * only if none exists, so no ticks run while the fragment is paused.
 */
package com.quanobex.russia18.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.bumptech.glide.Glide;
import com.quanobex.russia18.R;
import com.quanobex.russia18.util.AppPreferences;
import com.quanobex.russia18.widget.TextViewRobotoMedium;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CountdownFragment extends Fragment {

    /**
     * Target instant in epoch milliseconds, set by startCountdown from the stored value, which is
     * in seconds.
     */
    Long endTime;
    private TextViewRobotoMedium daysView;
    private TextViewRobotoMedium hoursView;
    private TextViewRobotoMedium minsView;
    private TextViewRobotoMedium secsView;
    private Timer timer;
    /**
     * 86,400 seconds in a day, used to split the remaining seconds into whole days and a
     * remainder.
     */
    private final Long secondsPerDay = 60L * 60 * 24;

    /**
     * Static, so every instance of this fragment shares it, and each onCreateView overwrites it.
     */
    private static String advertJson;
    /**
     * An empty string means no link or no image: the click handler and the image loader both do
     * nothing while their URL is empty.
     */
    private String clickUrl = "";
    private String imageUrl = "";
    private Boolean showAdvert = false;
    private void startCountdown() {
        try {
            // The preference holds seconds, and the next line scales them to milliseconds to match
            // System.currentTimeMillis.
            endTime = AppPreferences.getInstance(getContext()).getOpeningCeremonyTime();
            endTime = endTime*1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onPause sets the field to null after cancelling it, so a fresh Timer is created here,
        // because a cancelled Timer cannot accept new tasks.
        if (timer == null){
            timer = new Timer();
        }
        // The zero delay fills the digits at once instead of after the first second, and the task
        // then repeats every 1000 ms.
        timer.schedule(createCountdownTask(), 0, 1000);

    }

    private void bindViews(View rootView) {
        daysView = (TextViewRobotoMedium) rootView.findViewById(R.id.tvDays);
        hoursView = (TextViewRobotoMedium) rootView.findViewById(R.id.tvHours);
        minsView = (TextViewRobotoMedium) rootView.findViewById(R.id.tvMins);
        secsView = (TextViewRobotoMedium) rootView.findViewById(R.id.tvSecs);
    }

    private TimerTask createCountdownTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer's background thread. The activity check skips ticks
                // once the fragment is detached, and the view updates are posted to the UI thread.
                if (getActivity()!=null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Whole seconds left, with the fraction dropped by integer division:
                            // 90,061,500 ms left gives 90,061.
                            Long counter = (endTime - System.currentTimeMillis()) / 1000;
                            // At or past the target, the digits are zeroed and this screen is
                            // swapped out, and the return skips the formatting below.
                            if (counter <= 0) {
                                daysView.setText("00");
                                hoursView.setText("00");
                                minsView.setText("00");
                                secsView.setText("00");

                                // countdown finished: show the home screen instead
                                FragmentManager superFragment = getFragmentManager();
                                // HomeFragment checks the stored time again itself, and because it
                                // has now passed, it shows its match tabs.
                                HomeFragment redirectFragment = new HomeFragment(getContext());
                                superFragment.beginTransaction().replace(R.id.container, redirectFragment).commit();
                                return;
                            }
                            // With counter = 90,061: days is 90,061 / 86,400 = 1, and the
                            // remainder 3,661 gives hours 3,661 / 3,600 = 1, minutes (3,661 %
                            // 3,600) / 60 = 1 and seconds 1, shown as 01 01 01 01. %02d pads
                            // single digits but does not cap days above 99.
                            String days = String.format("%02d", counter / secondsPerDay);
                            String hours = String.format("%02d",  counter % secondsPerDay / 3600);
                            String mins = String.format("%02d", counter % secondsPerDay % 3600 / 60);
                            // The first modulus is by a multiple of 60, so the result equals
                            // counter % 60.
                            String secs = String.format("%02d", counter % (secondsPerDay *60*60) % 60);
                            daysView.setText(days);
                            hoursView.setText(hours);
                            minsView.setText(mins);
                            secsView.setText(secs);
                        }
                    });
                }
            }
        };
    }

    public CountdownFragment() {
        super();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.frm_home_comming, container, false);

        final ImageButton adButton = view.findViewById(R.id.adhome_ad);

        // Any exception from reading or parsing the advert extra is caught below, which leaves the
        // button with its layout visibility and no click handler.
        try {
            advertJson = getActivity().getIntent().getStringExtra("advertObject");
            JSONObject advertObject = new JSONObject(advertJson);
            if(advertObject != null){
                if(advertObject.getBoolean("IsSuccess")){
                    // If a key is missing, the fields read before it keep their new values, the
                    // rest keep their defaults, and setup goes on.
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
                                Context imgContext = view.getContext();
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
        // Binding comes before startCountdown, so the digit views exist when the first tick,
        // scheduled with no delay, writes to them.
        bindViews(view);
        startCountdown();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This only restarts the countdown after onPause has cleared the timer, because on first
        // display onCreateView has already started one.
        if (timer == null) {
            startCountdown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timer != null) {
            // A cancelled Timer cannot be rescheduled, so the field is set to null to make
            // startCountdown build a new one.
            timer.cancel();
            timer = null;
        }

    }
}
