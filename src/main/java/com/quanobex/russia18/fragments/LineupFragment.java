/*
 * Shows the lineups of the two teams in one match. The arguments carry the match id, both team ids
 * and both team names. If any of the three ids is missing, the view is returned without binding
 * and nothing is loaded. Otherwise it binds the name headers and a RecyclerView backed by two
 * lists, fetches the players for the match, and splits them by club id into team A and all others.
 */
package com.quanobex.russia18.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.quanobex.russia18.R;
import com.quanobex.russia18.adapter.LineupAdapter;
import com.quanobex.russia18.model.Standing;
import com.quanobex.russia18.parser.ApiClient;
import com.quanobex.russia18.parser.MatchJsonParser;
import com.quanobex.russia18.parser.ResponseCallback;
import com.quanobex.russia18.util.ConnectivityHelper;
import com.quanobex.russia18.widget.TextViewRobotoRegular;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LineupFragment extends Fragment {

    private String matchId;

    private String idTeamA;

    private String nameTeamA;
    private String nameTeamB;
    private ArrayList<Standing> teamALineup;
    private ArrayList<Standing> teamBLineup;
    private LineupAdapter lineupAdapter;
    private TextViewRobotoRegular emptyView;

    private Context context;
    public LineupFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        View layout = inflater.inflate(R.layout.frm_lineup, container, false);
        Bundle bundle = getArguments();
        matchId = bundle.getString("match_id");
        idTeamA= bundle.getString("id_team_a");
        String idTeamB = bundle.getString("id_team_b");
        nameTeamA = bundle.getString("name_team_a");
        nameTeamB = bundle.getString("name_team_b");
        // Only the three ids are checked, and the names may be null.
        if(matchId!=null && idTeamA!=null && idTeamB!=null){
            bindViews(layout);
            setUp();
        }

        return layout;
    }

    private void setUp() {
       loadLineup();
    }

    private void showLineup(ArrayList<Standing> alLineup) {
        // An empty result returns early and leaves the lists and the empty label as they were.
        if(alLineup.size()>0){
            teamALineup.clear();
            teamBLineup.clear();
            for (int i= 0;i<alLineup.size();i++){
                // getClubId() is called on each entry, so every entry needs a non-null club id.
                // Any player whose club id is not team A's goes to team B, so the team B id is not
                // used here.
                if(alLineup.get(i).getClubId().equals(idTeamA)){
                    teamALineup.add(alLineup.get(i));
                }else {
                    teamBLineup.add(alLineup.get(i));
                }
            }
            lineupAdapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }
    private void updateEmptyView(){
        if( teamALineup.size() == 0 && teamBLineup.size() == 0 )
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.INVISIBLE);
    }
    private void bindViews(View layout) {
        emptyView = (TextViewRobotoRegular) layout.findViewById(R.id.txtNotData);
        TextViewRobotoRegular txtTeam1Lineup = (TextViewRobotoRegular) layout.findViewById(R.id.txtTeam1Lineup);
        TextViewRobotoRegular txtTeam2Lineup = (TextViewRobotoRegular) layout.findViewById(R.id.txtTeam2Lineup);
        txtTeam1Lineup.setText(nameTeamA);
        txtTeam2Lineup.setText(nameTeamB);
        RecyclerView rcvLineup = (RecyclerView) layout.findViewById(R.id.rcvLineup);
        // New lists are made each time the view is bound, and showLineup clears and refills these
        // same instances.
        teamALineup = new ArrayList<>();
        teamBLineup = new ArrayList<>();
        lineupAdapter = new LineupAdapter(context,teamALineup, teamBLineup);
        rcvLineup.setAdapter(lineupAdapter);
        rcvLineup.setLayoutManager(new LinearLayoutManager(getContext()));
        // Called before loading, so the empty label shows until players arrive.
        updateEmptyView();

    }

    /**
     * This reads matchId and the lists, so it relies on onCreateView having bound the views first.
     * Errors are only printed.
     */
    public void loadLineup (){
        if(ConnectivityHelper.isConnected(context)){
            Log.e("devtag","lineup");
            ApiClient.fetchLineup(matchId,context, false, new ResponseCallback<Object>() {
                @Override
                public void onError(VolleyError error) {
                    error.printStackTrace();
                }

                @Override
                public void onSuccess(Object resultObject) throws JSONException {
                    JSONObject rootJSON = new JSONObject(resultObject.toString());
                    ArrayList<Standing>alLineup = MatchJsonParser.parsePlayers(rootJSON);
                    showLineup(alLineup);
                }
            });
        }else{
            Toast.makeText(context, getResources().getString(R.string.no_internet),
                Toast.LENGTH_SHORT).show();
        }
    }

}
