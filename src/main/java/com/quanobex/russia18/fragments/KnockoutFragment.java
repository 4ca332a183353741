/*
 * Shows a fifteen-match knockout bracket. It fetches match data through ApiClient, parses it with
 * MatchJsonParser into the shared matches list, and fills four stages of views from fixed list
 * positions. Each load first hides all seven stage layouts. After a successful response,
 * revealLayouts posts one binding step per stage, each 200 ms after the previous one, so the
 * eight-team rows appear first and the final last. Each slot gets the match date and time as text,
 * a text color chosen from the match title code, and two flag images loaded through Glide.
 * bindViews must run before any load, because both loading paths and every bind method use the
 * view fields it sets.
 */
package com.quanobex.russia18.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.quanobex.russia18.R;
import com.quanobex.russia18.model.Match;
import com.quanobex.russia18.parser.ApiClient;
import com.quanobex.russia18.parser.MatchJsonParser;
import com.quanobex.russia18.parser.ResponseCallback;
import com.quanobex.russia18.widget.RoundedImageView;
import com.quanobex.russia18.widget.TextViewRobotoBold;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds every bracket view in a field so the bind methods can write to them long after
 * onCreateView returns. The fields are valid only once bindViews has run.
 */
public class KnockoutFragment extends Fragment {
    /**
     * Name text views, one A/B pair per match slot, numbered 1 to 15 in the order of the matches
     * list. The A view of each pair receives the match's getDate() value and the B view its
     * getTime() value.
     */
    private TextViewRobotoBold nameTop8Match1A;
    private TextViewRobotoBold nameTop8Match1B;
    private TextViewRobotoBold nameBottom8Match8B;
    private TextViewRobotoBold nameTop8Match2A;
    private TextViewRobotoBold nameTop4Match9A;
    private TextViewRobotoBold nameTop8Match2B;
    private TextViewRobotoBold nameTop4Match9B;
    private TextViewRobotoBold nameTop8Match3A;
    private TextViewRobotoBold nameTop4Match10A;
    private TextViewRobotoBold nameTop8Match3B;
    private TextViewRobotoBold nameTop4Match10B;
    private TextViewRobotoBold nameTop8Match4A;
    private TextViewRobotoBold nameBottom4Match11A;
    private TextViewRobotoBold nameTop8Match4B;
    private TextViewRobotoBold nameBottom4Match11B;
    private TextViewRobotoBold nameBottom8Match5A;
    private TextViewRobotoBold nameBottom4Match12A;
    private TextViewRobotoBold nameBottom8Match5B;
    private TextViewRobotoBold nameBottom4Match12B;
    private TextViewRobotoBold nameBottom8Match6A;
    private TextViewRobotoBold nameTop2Match13A;
    private TextViewRobotoBold nameBottom8Match6B;
    private TextViewRobotoBold nameTop2Match13B;
    private TextViewRobotoBold nameBottom8Match7A;

    private TextViewRobotoBold nameBottom2Match14A;
    private TextViewRobotoBold nameBottom8Match7B;
    private TextViewRobotoBold nameBottom2Match14B;
    private TextViewRobotoBold nameBottom8Match8A;
    private TextViewRobotoBold nameFinalA;
    private TextViewRobotoBold nameFinalB;

    /**
     * Stage containers. Each one is INVISIBLE while data loads and is made VISIBLE by its own step
     * in revealLayouts, with the top and bottom halves of a stage shown in the same step.
     */
    private LinearLayout top8Layout;
    private LinearLayout bottom8Layout;
    private LinearLayout top4Layout;
    private LinearLayout bottom4Layout;
    private LinearLayout top2Layout;
    private LinearLayout bottom2Layout;
    private LinearLayout finalLayout;

    /**
     * Flag images, one A/B pair per match slot. The A image loads the match's home-team value and
     * the B image its away-team value.
     */
    private RoundedImageView flagTop8Match1A;
    private RoundedImageView flagTop8Match1B;
    private RoundedImageView flagTop8Match2A;
    private RoundedImageView flagTop8Match2B;
    private RoundedImageView flagTop8Match3A;
    private RoundedImageView flagTop8Match3B;
    private RoundedImageView flagTop8Match4A;
    private RoundedImageView flagTop8Match4B;
    private RoundedImageView flagTop4Match9A;
    private RoundedImageView flagTop4Match9B;
    private RoundedImageView flagTop4Match10A;
    private RoundedImageView flagTop4Match10B;
    private RoundedImageView flagTop2Match13A;
    private RoundedImageView flagTop2Match13B;
    private RoundedImageView flagFinalA;
    private RoundedImageView flagFinalB;
    private RoundedImageView flagBottom4Match12B;
    private RoundedImageView flagBottom4Match11A;
    private RoundedImageView flagBottom4Match11B;
    private RoundedImageView flagBottom8Match8A;
    private RoundedImageView flagBottom8Match8B;
    private RoundedImageView flagBottom8Match7A;
    private RoundedImageView flagBottom8Match7B;
    private RoundedImageView flagBottom8Match6A;
    private RoundedImageView flagBottom8Match6B;
    private RoundedImageView flagBottom8Match5A;
    private RoundedImageView flagBottom8Match5B;
    private RoundedImageView flagBottom2Match14A;
    private RoundedImageView flagBottom2Match14B;
    private RoundedImageView flagBottom4Match12A;


    /**
     * These are color resource ids, not color values. Every use resolves them through
     * getResources().getColor, which needs the fragment to be attached.
     */
    private final int primaryTextColor = R.color.primary_text;
    private final int blueTextColor = R.color.text_color_blue;
    private final int redColor = R.color.red_custom;


    /**
     * Captured in onCreateView and passed to Glide.with in every bind step, including steps that
     * run from network callbacks.
     */
    private Context context;
    /**
     * Shared between the network callbacks, which clear and refill it, and the bind methods, which
     * read fixed positions 0 to 14. A bind method reads the list when its posted step runs, not
     * when the step is posted.
     */
    private ArrayList<Match> matches = new ArrayList<>();


    /**
     * Schedules the four stages on a Handler for the current thread's Looper with delays of 0,
     * 200, 400 and 600 ms, so the final appears 600 ms after the response. Each step binds its
     * views before setting them VISIBLE, so a stage becomes visible already filled.
     */
    private void revealLayouts() {

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // A step can run after the fragment is detached, for example if the user leaves
                // within the 600 ms window. Returning here avoids calling getResources() on a
                // detached fragment, which throws IllegalStateException.
                if (!isAdded()) return;
                bindEightTeams();
                top8Layout.setVisibility(View.VISIBLE);
                bottom8Layout.setVisibility(View.VISIBLE);
            }
        });


        // Each Handler is a separate object, but all of them post to the same thread's queue, so
        // the order of the stages comes only from the delay values.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                bindFourTeams();
                top4Layout.setVisibility(View.VISIBLE);
                bottom4Layout.setVisibility(View.VISIBLE);
            }
        }, 200);


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                bindTwoTeams();
                top2Layout.setVisibility(View.VISIBLE);
                bottom2Layout.setVisibility(View.VISIBLE);
            }
        }, 400);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                bindFinalMatch();
                finalLayout.setVisibility(View.VISIBLE);
            }
        }, 600);

    }


    /**
     * Binds slots 1 to 8 from list positions 0 to 7. Positions 0 to 3 fill the top half and
     * positions 4 to 7 the bottom half.
     */
    private void bindEightTeams() {

        // All eight get calls run before any view changes. A list shorter than eight entries
        // throws IndexOutOfBoundsException before anything in this stage is written.
        Match match1 = matches.get(0);
        Match match2 = matches.get(1);
        Match match3 = matches.get(2);
        Match match4 = matches.get(3);
        Match match5 = matches.get(4);
        Match match6 = matches.get(5);
        Match match7 = matches.get(6);
        Match match8 = matches.get(7);

        // The A text shows the match date and the B text the time of the same match.
        nameTop8Match1A.setText(match1.getDate());
        nameTop8Match1B.setText(match1.getTime());
        // The title code picks one color for both texts: "0" is red, "1" is blue and "2" is the
        // primary text color. Any other code matches no case, so the texts keep whatever color
        // they had, including one set by an earlier load. A null title throws NullPointerException
        // from the String switch.
        switch (match1.getTitle()) {
            case "0":
                nameTop8Match1A.setTextColor(getResources().getColor(redColor));
                nameTop8Match1B.setTextColor(getResources().getColor(redColor));
                break;
            case "2":
                nameTop8Match1A.setTextColor(getResources().getColor(primaryTextColor));
                nameTop8Match1B.setTextColor(getResources().getColor(primaryTextColor));
                break;
            case "1":
                nameTop8Match1A.setTextColor(getResources().getColor(blueTextColor));
                nameTop8Match1B.setTextColor(getResources().getColor(blueTextColor));
                break;
        }

        // Glide loads the home-team value asynchronously as the image source. If loading fails,
        // the flag_noname drawable is shown instead.
        Glide.with(context).load(match1.getHomeTeam()).error(R.drawable.flag_noname).into(flagTop8Match1A);
        Glide.with(context).load(match1.getAwayTeam()).error(R.drawable.flag_noname).into(flagTop8Match1B);


        // Slot 2 is filled from position 1. Every block below repeats this pattern with only the
        // views and list position changed, so a change to the color rules or flag fallback has to
        // be made in each block.
        nameTop8Match2A.setText(match2.getDate());
        nameTop8Match2B.setText(match2.getTime());
        switch (match2.getTitle()) {
            case "0":
                nameTop8Match2A.setTextColor(getResources().getColor(redColor));
                nameTop8Match2B.setTextColor(getResources().getColor(redColor));
                break;
            case "2":
                nameTop8Match2A.setTextColor(getResources().getColor(primaryTextColor));
                nameTop8Match2B.setTextColor(getResources().getColor(primaryTextColor));
                break;
            case "1":
                nameTop8Match2A.setTextColor(getResources().getColor(blueTextColor));
                nameTop8Match2B.setTextColor(getResources().getColor(blueTextColor));
                break;
        }

        Glide.with(context).load(match2.getHomeTeam()).error(R.drawable.flag_noname).into(flagTop8Match2A);
        Glide.with(context).load(match2.getAwayTeam()).error(R.drawable.flag_noname).into(flagTop8Match2B);


        nameTop8Match3A.setText(match3.getDate());
        nameTop8Match3B.setText(match3.getTime());
        switch (match3.getTitle()) {
            case "0":
                nameTop8Match3A.setTextColor(getResources().getColor(redColor));
                nameTop8Match3B.setTextColor(getResources().getColor(redColor));
                break;
            case "2":
                nameTop8Match3A.setTextColor(getResources().getColor(primaryTextColor));
                nameTop8Match3B.setTextColor(getResources().getColor(primaryTextColor));
                break;
            case "1":
                nameTop8Match3A.setTextColor(getResources().getColor(blueTextColor));
                nameTop8Match3B.setTextColor(getResources().getColor(blueTextColor));
                break;
        }

        Glide.with(context).load(match3.getHomeTeam()).error(R.drawable.flag_noname).into(flagTop8Match3A);
        Glide.with(context).load(match3.getAwayTeam()).error(R.drawable.flag_noname).into(flagTop8Match3B);


        nameTop8Match4A.setText(match4.getDate());
        nameTop8Match4B.setText(match4.getTime());
        switch (match4.getTitle()) {
            case "0":
                nameTop8Match4A.setTextColor(getResources().getColor(redColor));
                nameTop8Match4B.setTextColor(getResources().getColor(redColor));
                break;
            case "2":
                nameTop8Match4A.setTextColor(getResources().getColor(primaryTextColor));
                nameTop8Match4B.setTextColor(getResources().getColor(primaryTextColor));
                break;
            case "1":
                nameTop8Match4A.setTextColor(getResources().getColor(blueTextColor));
                nameTop8Match4B.setTextColor(getResources().getColor(blueTextColor));
                break;
        }

        Glide.with(context).load(match4.getHomeTeam()).error(R.drawable.flag_noname).into(flagTop8Match4A);
        Glide.with(context).load(match4.getAwayTeam()).error(R.drawable.flag_noname).into(flagTop8Match4B);


        // Slot 5, at position 4, is the first slot of the bottom half. The position in the list
        // decides which half a match lands in; nothing inside the Match is consulted.
        nameBottom8Match5A.setText(match5.getDate());
        nameBottom8Match5B.setText(match5.getTime());
        switch (match5.getTitle()) {
            case "0":
                nameBottom8Match5A.setTextColor(getResources().getColor(redColor));
                nameBottom8Match5B.setTextColor(getResources().getColor(redColor));
                break;
            case "2":
                nameBottom8Match5A.setTextColor(getResources().getColor(primaryTextColor));
                nameBottom8Match5B.setTextColor(getResources().getColor(primaryTextColor));
                break;
            case "1":
                nameBottom8Match5A.setTextColor(getResources().getColor(blueTextColor));
                nameBottom8Match5B.setTextColor(getResources().getColor(blueTextColor));
                break;
        }

        Glide.with(context).load(match5.getHomeTeam()).error(R.drawable.flag_noname).into(flagBottom8Match5A);
        Glide.with(context).load(match5.getAwayTeam()).error(R.drawable.flag_noname).into(flagBottom8Match5B);


        nameBottom8Match6A.setText(match6.getDate());
        nameBottom8Match6B.setText(match6.getTime());
        switch (match6.getTitle()) {
            case "0":
                nameBottom8Match6A.setTextColor(getResources().getColor(redColor));
                nameBottom8Match6B.setTextColor(getResources().getColor(redColor));
                break;
            case "2":
                nameBottom8Match6A.setTextColor(getResources().getColor(primaryTextColor));
                nameBottom8Match6B.setTextColor(getResources().getColor(primaryTextColor));
                break;
            case "1":
                nameBottom8Match6A.setTextColor(getResources().getColor(blueTextColor));
                nameBottom8Match6B.setTextColor(getResources().getColor(blueTextColor));
                break;
        }

        Glide.with(context).load(match6.getHomeTeam()).error(R.drawable.flag_noname).into(flagBottom8Match6A);
        Glide.with(context).load(match6.getAwayTeam()).error(R.drawable.flag_noname).into(flagBottom8Match6B);


        nameBottom8Match7A.setText(match7.getDate());
        nameBottom8Match7B.setText(match7.getTime());
        switch (match7.getTitle()) {
            case "0":
                nameBottom8Match7A.setTextColor(getResources().getColor(redColor));
                nameBottom8Match7B.setTextColor(getResources().getColor(redColor));
                break;
            case "2":
                nameBottom8Match7A.setTextColor(getResources().getColor(primaryTextColor));
                nameBottom8Match7B.setTextColor(getResources().getColor(primaryTextColor));
                break;
            case "1":
                nameBottom8Match7A.setTextColor(getResources().getColor(blueTextColor));
                nameBottom8Match7B.setTextColor(getResources().getColor(blueTextColor));
                break;
        }

        Glide.with(context).load(match7.getHomeTeam()).error(R.drawable.flag_noname).into(flagBottom8Match7A);
        Glide.with(context).load(match7.getAwayTeam()).error(R.drawable.flag_noname).into(flagBottom8Match7B);


        nameBottom8Match8A.setText(match8.getDate());
        nameBottom8Match8B.setText(match8.getTime());
        switch (match8.getTitle()) {
            case "0":
                nameBottom8Match8A.setTextColor(getResources().getColor(redColor));
                nameBottom8Match8B.setTextColor(getResources().getColor(redColor));
                break;
            case "2":
                nameBottom8Match8A.setTextColor(getResources().getColor(primaryTextColor));
                nameBottom8Match8B.setTextColor(getResources().getColor(primaryTextColor));
                break;
            case "1":
                nameBottom8Match8A.setTextColor(getResources().getColor(blueTextColor));
                nameBottom8Match8B.setTextColor(getResources().getColor(blueTextColor));
                break;
        }

        Glide.with(context).load(match8.getHomeTeam()).error(R.drawable.flag_noname).into(flagBottom8Match8A);
        Glide.with(context).load(match8.getAwayTeam()).error(R.drawable.flag_noname).into(flagBottom8Match8B);


    }

    /**
     * Binds slots 9 to 12 from positions 8 to 11, so the list needs at least twelve entries. Slots
     * 9 and 10 go to the top half and slots 11 and 12 to the bottom half.
     */
    private void bindFourTeams() {

        // As in bindEightTeams, all four reads happen before any view is touched, so a short list
        // fails without changing this stage.
        Match match9 = matches.get(8);
        Match match10 = matches.get(9);
        Match match11 = matches.get(10);
        Match match12 = matches.get(11);

        nameTop4Match9A.setText(match9.getDate());
        nameTop4Match9B.setText(match9.getTime());
        switch (match9.getTitle()) {
            case "0":
                nameTop4Match9A.setTextColor(getResources().getColor(redColor));
                nameTop4Match9B.setTextColor(getResources().getColor(redColor));
                break;
            case "2":
                nameTop4Match9A.setTextColor(getResources().getColor(primaryTextColor));
                nameTop4Match9B.setTextColor(getResources().getColor(primaryTextColor));
                break;
            case "1":
                nameTop4Match9A.setTextColor(getResources().getColor(blueTextColor));
                nameTop4Match9B.setTextColor(getResources().getColor(blueTextColor));
                break;
        }

        Glide.with(context).load(match9.getHomeTeam()).error(R.drawable.flag_noname).into(flagTop4Match9A);
        Glide.with(context).load(match9.getAwayTeam()).error(R.drawable.flag_noname).into(flagTop4Match9B);


        nameTop4Match10A.setText(match10.getDate());
        nameTop4Match10B.setText(match10.getTime());
        switch (match10.getTitle()) {
            case "0":
                nameTop4Match10A.setTextColor(getResources().getColor(redColor));
                nameTop4Match10B.setTextColor(getResources().getColor(redColor));
                break;
            case "2":
                nameTop4Match10A.setTextColor(getResources().getColor(primaryTextColor));
                nameTop4Match10B.setTextColor(getResources().getColor(primaryTextColor));
                break;
            case "1":
                nameTop4Match10A.setTextColor(getResources().getColor(blueTextColor));
                nameTop4Match10B.setTextColor(getResources().getColor(blueTextColor));
                break;
        }

        Glide.with(context).load(match10.getHomeTeam()).error(R.drawable.flag_noname).into(flagTop4Match10A);
        Glide.with(context).load(match10.getAwayTeam()).error(R.drawable.flag_noname).into(flagTop4Match10B);


        nameBottom4Match11A.setText(match11.getDate());
        nameBottom4Match11B.setText(match11.getTime());
        switch (match11.getTitle()) {
            case "0":
                nameBottom4Match11A.setTextColor(getResources().getColor(redColor));
                nameBottom4Match11B.setTextColor(getResources().getColor(redColor));
                break;
            case "2":
                nameBottom4Match11A.setTextColor(getResources().getColor(primaryTextColor));
                nameBottom4Match11B.setTextColor(getResources().getColor(primaryTextColor));
                break;
            case "1":
                nameBottom4Match11A.setTextColor(getResources().getColor(blueTextColor));
                nameBottom4Match11B.setTextColor(getResources().getColor(blueTextColor));
                break;
        }

        Glide.with(context).load(match11.getHomeTeam()).error(R.drawable.flag_noname).into(flagBottom4Match11A);
        Glide.with(context).load(match11.getAwayTeam()).error(R.drawable.flag_noname).into(flagBottom4Match11B);


        nameBottom4Match12A.setText(match12.getDate());
        nameBottom4Match12B.setText(match12.getTime());
        switch (match12.getTitle()) {
            case "0":
                nameBottom4Match12A.setTextColor(getResources().getColor(redColor));
                nameBottom4Match12B.setTextColor(getResources().getColor(redColor));
                break;
            case "2":
                nameBottom4Match12A.setTextColor(getResources().getColor(primaryTextColor));
                nameBottom4Match12B.setTextColor(getResources().getColor(primaryTextColor));
                break;
            case "1":
                nameBottom4Match12A.setTextColor(getResources().getColor(blueTextColor));
                nameBottom4Match12B.setTextColor(getResources().getColor(blueTextColor));
                break;
        }

        Glide.with(context).load(match12.getHomeTeam()).error(R.drawable.flag_noname).into(flagBottom4Match12A);
        Glide.with(context).load(match12.getAwayTeam()).error(R.drawable.flag_noname).into(flagBottom4Match12B);


    }

    /**
     * Binds slots 13 and 14 from positions 12 and 13, one slot per half. The list needs at least
     * fourteen entries.
     */
    private void bindTwoTeams() {
        Match match13 = matches.get(12);
        Match match14 = matches.get(13);

        nameTop2Match13A.setText(match13.getDate());
        nameTop2Match13B.setText(match13.getTime());
        switch (match13.getTitle()) {
            case "0":
                nameTop2Match13A.setTextColor(getResources().getColor(redColor));
                nameTop2Match13B.setTextColor(getResources().getColor(redColor));
                break;
            case "2":
                nameTop2Match13A.setTextColor(getResources().getColor(primaryTextColor));
                nameTop2Match13B.setTextColor(getResources().getColor(primaryTextColor));
                break;
            case "1":
                nameTop2Match13A.setTextColor(getResources().getColor(blueTextColor));
                nameTop2Match13B.setTextColor(getResources().getColor(blueTextColor));
                break;
        }

        Glide.with(context).load(match13.getHomeTeam()).error(R.drawable.flag_noname).into(flagTop2Match13A);
        Glide.with(context).load(match13.getAwayTeam()).error(R.drawable.flag_noname).into(flagTop2Match13B);


        nameBottom2Match14A.setText(match14.getDate());
        nameBottom2Match14B.setText(match14.getTime());
        switch (match14.getTitle()) {
            case "0":
                nameBottom2Match14A.setTextColor(getResources().getColor(redColor));
                nameBottom2Match14B.setTextColor(getResources().getColor(redColor));
                break;
            case "2":
                nameBottom2Match14A.setTextColor(getResources().getColor(primaryTextColor));
                nameBottom2Match14B.setTextColor(getResources().getColor(primaryTextColor));
                break;
            case "1":
                nameBottom2Match14A.setTextColor(getResources().getColor(blueTextColor));
                nameBottom2Match14B.setTextColor(getResources().getColor(blueTextColor));
                break;
        }

        Glide.with(context).load(match14.getHomeTeam()).error(R.drawable.flag_noname).into(flagBottom2Match14A);
        Glide.with(context).load(match14.getAwayTeam()).error(R.drawable.flag_noname).into(flagBottom2Match14B);


    }

    /**
     * Binds the single final slot from position 14, so all fifteen entries must be present by the
     * time the 600 ms step runs.
     */
    private void bindFinalMatch() {

        Match match15 = matches.get(14);

        nameFinalA.setText(match15.getDate());
        nameFinalB.setText(match15.getTime());
        switch (match15.getTitle()) {
            case "0":
                nameFinalA.setTextColor(getResources().getColor(redColor));
                nameFinalB.setTextColor(getResources().getColor(redColor));
                break;
            case "2":
                nameFinalA.setTextColor(getResources().getColor(primaryTextColor));
                nameFinalB.setTextColor(getResources().getColor(primaryTextColor));
                break;
            case "1":
                nameFinalA.setTextColor(getResources().getColor(blueTextColor));
                nameFinalB.setTextColor(getResources().getColor(blueTextColor));
                break;
        }

        Glide.with(context).load(match15.getHomeTeam()).error(R.drawable.flag_noname).into(flagFinalA);
        Glide.with(context).load(match15.getAwayTeam()).error(R.drawable.flag_noname).into(flagFinalB);

    }

    /**
     * Initial load, called once from onCreateView after bindViews. All seven layouts are hidden
     * first so that each stage reappears only when its reveal step runs. INVISIBLE keeps the space
     * the layouts take up, so the bracket does not shift as stages appear.
     */
    private void loadMatches() {
        top8Layout.setVisibility(View.INVISIBLE);
        bottom8Layout.setVisibility(View.INVISIBLE);
        top4Layout.setVisibility(View.INVISIBLE);
        bottom4Layout.setVisibility(View.INVISIBLE);
        top2Layout.setVisibility(View.INVISIBLE);
        bottom2Layout.setVisibility(View.INVISIBLE);
        finalLayout.setVisibility(View.INVISIBLE);

        // Passes false as the second argument. Apart from the error handler, this is the only
        // difference from the request in reloadMatches.
        ApiClient.fetchTreeView(getContext(), false, new ResponseCallback<Object>() {
            @Override
            public void onError(VolleyError error) {
                // On error nothing is retried, and the layouts stay hidden until a refresh
                // succeeds.
                error.printStackTrace();
            }

            @Override
            public void onSuccess(Object object) throws JSONException {
                // The response can arrive after the fragment is detached or its context is gone.
                // The parser and revealLayouts both depend on an attached fragment, so the
                // callback stops here.
                if (!isAdded() || getContext() == null) return;
                // The list is cleared before parsing. A JSONException from either parse line
                // propagates out of this callback, leaving the list empty and the layouts hidden.
                matches.clear();
                // The response arrives as an Object, so its string form is parsed again into a
                // JSONObject for the parser.
                JSONObject jsonObject = new JSONObject(object.toString());
                // The bind methods assume the parser returns matches in bracket order, with slot 1
                // at position 0 and the final at position 14.
                matches.addAll(MatchJsonParser.parseMatchResults(jsonObject, getContext()));
                // Reveal is scheduled only after the list is refilled, because every step reads
                // the list by position.
                revealLayouts();
            }
        });

    }

    /**
     * Looks up every stage layout, name text and flag image in the inflated root by id. It must
     * run before loadMatches or reloadMatches, which touch the layout fields immediately. An id
     * not found in this root leaves its field null, which fails when that slot is first used. A
     * view of a different type fails at the cast with ClassCastException.
     */
    private void bindViews(View rootView) {

        top8Layout = (LinearLayout) rootView.findViewById(R.id.layout8TeamTop);
        bottom8Layout = (LinearLayout) rootView.findViewById(R.id.layout8TeamBottom);
        top4Layout = (LinearLayout) rootView.findViewById(R.id.layout4TeamTop);
        bottom4Layout = (LinearLayout) rootView.findViewById(R.id.layout4TeamBottom);
        top2Layout = (LinearLayout) rootView.findViewById(R.id.layout2TeamTop);
        bottom2Layout = (LinearLayout) rootView.findViewById(R.id.layout2TeamBottom);
        finalLayout = (LinearLayout) rootView.findViewById(R.id.layoutFinalMatch);

        nameTop8Match1A = (TextViewRobotoBold) rootView.findViewById(R.id.txt8TeamTop_Match1_A);
        nameTop8Match1B = (TextViewRobotoBold) rootView.findViewById(R.id.txt8TeamTop_Match1_B);

        nameTop8Match2A = (TextViewRobotoBold) rootView.findViewById(R.id.txt8TeamTop_Match2_A);
        nameTop8Match2B = (TextViewRobotoBold) rootView.findViewById(R.id.txt8TeamTop_Match2_B);

        nameTop8Match3A = (TextViewRobotoBold) rootView.findViewById(R.id.txt8TeamTop_Match3_A);
        nameTop8Match3B = (TextViewRobotoBold) rootView.findViewById(R.id.txt8TeamTop_Match3_B);

        nameTop8Match4A = (TextViewRobotoBold) rootView.findViewById(R.id.txt8TeamTop_Match4_A);
        nameTop8Match4B = (TextViewRobotoBold) rootView.findViewById(R.id.txt8TeamTop_Match4_B);

        nameTop4Match9A = (TextViewRobotoBold) rootView.findViewById(R.id.txt4TeamTop_Match9_A);
        nameTop4Match9B = (TextViewRobotoBold) rootView.findViewById(R.id.txt4TeamTop_Match9_B);

        nameTop4Match10A = (TextViewRobotoBold) rootView.findViewById(R.id.txt4TeamTop_Match10_A);
        nameTop4Match10B = (TextViewRobotoBold) rootView.findViewById(R.id.txt4TeamTop_Match10_B);

        nameTop2Match13A = (TextViewRobotoBold) rootView.findViewById(R.id.txt2TeamTop_Match13_A);
        nameTop2Match13B = (TextViewRobotoBold) rootView.findViewById(R.id.txt2TeamTop_Match13_B);


        nameBottom8Match5A = (TextViewRobotoBold) rootView.findViewById(R.id.txt8TeamBottom_Match5_A);
        nameBottom8Match5B = (TextViewRobotoBold) rootView.findViewById(R.id.txt8TeamBottom_Match5_B);

        nameBottom8Match6A = (TextViewRobotoBold) rootView.findViewById(R.id.txt8TeamBottom_Match6_A);
        nameBottom8Match6B = (TextViewRobotoBold) rootView.findViewById(R.id.txt8TeamBottom_Match6_B);

        nameBottom8Match7A = (TextViewRobotoBold) rootView.findViewById(R.id.txt8TeamBottom_Match7_A);
        nameBottom8Match7B = (TextViewRobotoBold) rootView.findViewById(R.id.txt8TeamBottom_Match7_B);

        nameBottom8Match8A = (TextViewRobotoBold) rootView.findViewById(R.id.txt8TeamBottom_Match8_A);
        nameBottom8Match8B = (TextViewRobotoBold) rootView.findViewById(R.id.txt8TeamBottom_Match8_B);

        nameBottom4Match12A = (TextViewRobotoBold) rootView.findViewById(R.id.txt4TeamBottom_Match12_A);
        nameBottom4Match12B = (TextViewRobotoBold) rootView.findViewById(R.id.txt4TeamBottom_Match12_B);

        nameBottom4Match11A = (TextViewRobotoBold) rootView.findViewById(R.id.txt4TeamBottom_Match11_A);
        nameBottom4Match11B = (TextViewRobotoBold) rootView.findViewById(R.id.txt4TeamBottom_Match11_B);

        nameBottom2Match14A = (TextViewRobotoBold) rootView.findViewById(R.id.txt2TeamBottom_Match14_A);
        nameBottom2Match14B = (TextViewRobotoBold) rootView.findViewById(R.id.txt2TeamBottom_Match14_B);


        // The final slot's ids use a bare Match15 prefix with no stage or half in the name.
        nameFinalA = (TextViewRobotoBold) rootView.findViewById(R.id.txt_Match15_A);
        nameFinalB = (TextViewRobotoBold) rootView.findViewById(R.id.txt_Match15_B);


        flagTop8Match1A = (RoundedImageView) rootView.findViewById(R.id.img8TeamTop_Match1_A);
        flagTop8Match1B = (RoundedImageView) rootView.findViewById(R.id.img8TeamTop_Match1_B);

        flagTop8Match2A = (RoundedImageView) rootView.findViewById(R.id.img8TeamTop_Match2_A);
        flagTop8Match2B = (RoundedImageView) rootView.findViewById(R.id.img8TeamTop_Match2_B);

        flagTop8Match3A = (RoundedImageView) rootView.findViewById(R.id.img8TeamTop_Match3_A);
        flagTop8Match3B = (RoundedImageView) rootView.findViewById(R.id.img8TeamTop_Match3_B);

        flagTop8Match4A = (RoundedImageView) rootView.findViewById(R.id.img8TeamTop_Match4_A);
        flagTop8Match4B = (RoundedImageView) rootView.findViewById(R.id.img8TeamTop_Match4_B);

        flagBottom8Match5A = (RoundedImageView) rootView.findViewById(R.id.img8TeamBottom_Match5_A);
        flagBottom8Match5B = (RoundedImageView) rootView.findViewById(R.id.img8TeamBottom_Match5_B);

        flagBottom8Match6A = (RoundedImageView) rootView.findViewById(R.id.img8TeamBottom_Match6_A);
        flagBottom8Match6B = (RoundedImageView) rootView.findViewById(R.id.img8TeamBottom_Match6_B);


        flagBottom8Match7A = (RoundedImageView) rootView.findViewById(R.id.img8TeamBottom_Match7_A);
        flagBottom8Match7B = (RoundedImageView) rootView.findViewById(R.id.img8TeamBottom_Match7_B);


        flagBottom8Match8A = (RoundedImageView) rootView.findViewById(R.id.img8TeamBottom_Match8_A);
        flagBottom8Match8B = (RoundedImageView) rootView.findViewById(R.id.img8TeamBottom_Match8_B);

        flagTop4Match9A = (RoundedImageView) rootView.findViewById(R.id.img4TeamTop_Match9_A);
        flagTop4Match9B = (RoundedImageView) rootView.findViewById(R.id.img4TeamTop_Match9_B);

        flagTop4Match10A = (RoundedImageView) rootView.findViewById(R.id.img4TeamTop_Match10_A);
        flagTop4Match10B = (RoundedImageView) rootView.findViewById(R.id.img4TeamTop_Match10_B);


        flagBottom4Match11A = (RoundedImageView) rootView.findViewById(R.id.img4TeamBottom_Match11_A);
        flagBottom4Match11B = (RoundedImageView) rootView.findViewById(R.id.img4TeamBottom_Match11_B);

        flagBottom4Match12A = (RoundedImageView) rootView.findViewById(R.id.img4TeamBottom_Match12_A);
        flagBottom4Match12B = (RoundedImageView) rootView.findViewById(R.id.img4TeamBottom_Match12_B);

        flagTop2Match13A = (RoundedImageView) rootView.findViewById(R.id.img2TeamTop_Match13_A);
        flagTop2Match13B = (RoundedImageView) rootView.findViewById(R.id.img2TeamTop_Match13_B);

        flagBottom2Match14A = (RoundedImageView) rootView.findViewById(R.id.img2TeamBottom_Match14_A);
        flagBottom2Match14B = (RoundedImageView) rootView.findViewById(R.id.img2TeamBottom_Match14_B);

        flagFinalA = (RoundedImageView) rootView.findViewById(R.id.imgMatch15_A);
        flagFinalB = (RoundedImageView) rootView.findViewById(R.id.imgMatch15_B);

    }

    /**
     * Refresh path reached from the toolbar. It runs the same hide, fetch and reveal sequence as
     * loadMatches but passes true to fetchTreeView. Reveal steps still pending from an earlier
     * load continue to run and read whatever the list holds at that moment.
     */
    private void reloadMatches() {
        top8Layout.setVisibility(View.INVISIBLE);
        bottom8Layout.setVisibility(View.INVISIBLE);
        top4Layout.setVisibility(View.INVISIBLE);
        bottom4Layout.setVisibility(View.INVISIBLE);
        top2Layout.setVisibility(View.INVISIBLE);
        bottom2Layout.setVisibility(View.INVISIBLE);
        finalLayout.setVisibility(View.INVISIBLE);
        ApiClient.fetchTreeView(getContext(), true, new ResponseCallback<Object>() {
            @Override
            public void onError(VolleyError error) {
                // Unlike loadMatches, the trace is printed only while the fragment is attached. In
                // both paths the layouts stay hidden after an error.
                if (isAdded()) error.printStackTrace();
            }

            @Override
            public void onSuccess(Object object) throws JSONException {
                // The same attachment guard as in loadMatches, written as a positive condition
                // around the whole body.
                if (isAdded() && getContext() != null) {
                    matches.clear();
                    JSONObject jsonObject = new JSONObject(object.toString());
                    matches.addAll(MatchJsonParser.parseMatchResults(jsonObject, getContext()));
                    revealLayouts();
                }

            }
        });
    }

    /**
     * Empty public no-argument constructor, which the framework uses to recreate the fragment, for
     * example after a configuration change.
     */
    public KnockoutFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the framework adds
        // the returned view itself.
        View rootView = inflater.inflate(R.layout.frm_knockout, container, false);

        // Stored before bindViews and loadMatches so that later Glide calls in the bind steps have
        // a context.
        context = getContext();
        bindViews(rootView);
        // Starts the fetch right away. The layouts stay hidden until the response is parsed and
        // the first reveal step runs.
        loadMatches();
        // Without this call the framework would not call onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
        return rootView;
    }


    /*
    toolbar menu
    */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any items already in the menu, such as those added by the host activity or
        // another fragment, so only menu_main's items remain.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only action_refresh does anything. Every item, whether handled or not, falls through to
        // a return of true, which marks it as consumed.
        switch (item.getItemId()) {

            case R.id.action_refresh:
                // reloadMatches is posted rather than called directly, so it runs on a later pass
                // of the message queue after the menu event has finished.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        reloadMatches();
                    }
                });

                return true;

        }


        return true;
    }

}
