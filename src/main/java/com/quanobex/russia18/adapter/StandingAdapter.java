/*
 * Binds a list of PlayerDetail rows into a standings table. Each row shows a flag image loaded
 * through Glide, a position, a team name and the played, won, drawn, lost, goal and points
 * figures. Rows are inflated from custom_standing_item, and the holder keeps the looked-up views
 * so binding only sets values.
 */
package com.quanobex.russia18.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanobex.russia18.R;
import com.quanobex.russia18.model.PlayerDetail;
import com.quanobex.russia18.widget.TextViewRobotoRegular;

import java.util.ArrayList;

/**
 * Standing list adapter
 */
public class StandingAdapter extends RecyclerView.Adapter {
    /**
     * Used both for Glide loading and to resolve team-name string resources.
     */
    Context context;

    ArrayList<PlayerDetail> items;

    /**
     * Keeps the list it is given, so the table shows whatever that list holds at the next bind.
     */
    public StandingAdapter(Context context, ArrayList<PlayerDetail> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((StandingHolder) holder, position);
    }

    public void bindHolder(StandingHolder holder, int position){
        PlayerDetail item = items.get(position);

        // Set team logo
        com.bumptech.glide.Glide.with(context).load(item.getImage()).error(R.drawable.flag_noname).into(holder.teamFlag);

        // Set values
        holder.position.setText(item.getPosition());
        holder.played.setText(item.getPlayed());
        holder.won.setText(item.getWon());
        holder.drawn.setText(item.getDrawn());
        holder.lost.setText(item.getLost());
        // The goals column is filled from the entry's goal difference.
        holder.goalsFor.setText(item.getGoalDifference());
        holder.points.setText(item.getPoints());

        // Enable scrolling of the team name
        holder.teamName.setSelected(true);

        com.bumptech.glide.Glide.with(context).load(item.getImage()).error(R.drawable.flag_noname).into(holder.teamFlag);
        // A positive team-name value is taken as a string resource id and its localized text is
        // shown; zero or less falls back to the plain name.
        if (item.getTeamNameRes() > 0){
            holder.teamName.setText(context.getResources().getString(item.getTeamNameRes()));
        }
        else
            holder.teamName.setText(item.getName());

    }

    public StandingHolder createHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_standing_item, parent, false);
        return new StandingHolder(view);
    }

    /**
     * Holds the looked-up views of one standings row so that bindHolder doesn't search the layout
     * on every bind.
     */
    public class StandingHolder extends RecyclerView.ViewHolder{
        ImageView teamFlag;
        TextViewRobotoRegular position, teamName, played, won, drawn, lost, goalsFor, points;
        public StandingHolder(View itemView) {
            super(itemView);
            teamFlag = (ImageView) itemView.findViewById(R.id.imgTeamStandingItem);
            position = (TextViewRobotoRegular) itemView.findViewById(R.id.txtOrdinaryStandingItem);
            teamName = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTeamStandingItem);
            played = (TextViewRobotoRegular) itemView.findViewById(R.id.txtPlayedStandingItem);
            won = (TextViewRobotoRegular) itemView.findViewById(R.id.txtWonStandingItem);
            drawn = (TextViewRobotoRegular) itemView.findViewById(R.id.txtDrawStandingItem);
            lost = (TextViewRobotoRegular) itemView.findViewById(R.id.txtLostStandingItem);
            goalsFor = (TextViewRobotoRegular) itemView.findViewById(R.id.txtGFStandingItem);
            points = (TextViewRobotoRegular) itemView.findViewById(R.id.txtPointStandingItem);
        }
    }

}
