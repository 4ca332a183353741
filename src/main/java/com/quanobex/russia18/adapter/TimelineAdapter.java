/*
 * Lays out a match's events as a vertical timeline with one column per team. An event goes into
 * the first column when its club id equals teamAId and into the second column otherwise. The
 * chosen column's icon, minute and player views are shown and the other column's are hidden. The
 * event type picks the icon, and the row's position picks the start, middle or end segment of the
 * timeline line.
 */
package com.quanobex.russia18.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanobex.russia18.R;
import com.quanobex.russia18.model.NewsItem;
import com.quanobex.russia18.widget.TextViewRobotoRegular;

import java.util.ArrayList;

/**
 * Timeline list adapter
 */
public class TimelineAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<NewsItem> events = null;
    private String teamAId, teamBId;

    public TimelineAdapter(Context context, ArrayList<NewsItem> events, String teamAId, String teamBId) {
        this.context = context;
        this.events = events;
        this.teamAId = teamAId;
        this.teamBId = teamBId;
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TimelineHolder) holder, position);
    }

    public void bindHolder(TimelineHolder holder, int position){
        // Position 0 gets the start segment, the last position gets the end segment and all others
        // get the middle; with a single event, position 0 is also the last, and the start segment
        // wins because it is tested first.
        NewsItem event = events.get(position);

        // Set timeline drawable
        if (position == 0)
            holder.timeIcon.setImageResource(R.mipmap.timline_start);
        else if (position == events.size() - 1)
            holder.timeIcon.setImageResource(R.mipmap.timline_end);
        else
            holder.timeIcon.setImageResource(R.mipmap.timline_middle);

        // The event's club id must not be null, since equals is called on it; any other id, and
        // any id when teamAId is null, puts the event in the second column.
        if (event.getClubId().equals(teamAId)) {  // If this event happen on team 1
            // Set icon of team 1
            holder.team1Icon.setVisibility(View.VISIBLE);
            holder.time1.setVisibility(View.VISIBLE);
            holder.player1.setVisibility(View.VISIBLE);

            // Hide data of team 2
            holder.team2Icon.setVisibility(View.INVISIBLE);
            // The hidden views are set to INVISIBLE rather than GONE, so they keep their space and
            // the columns stay aligned from row to row.
            holder.time2.setVisibility(View.INVISIBLE);
            holder.player2.setVisibility(View.INVISIBLE);

            // The minute gets a trailing apostrophe, so minute 45 shows as 45'.
            holder.time1.setText(event.getMinute() + "'");
            holder.player1.setText(event.getPlayer());

            // Types 1 to 7 map to the football, red_card, yellow, ic_own_goal, penalty and team A
            // in and out resources; any other type sets no icon, so a recycled row keeps the icon
            // of its earlier event.
            switch (event.getType()) {
                case 1:
                    holder.team1Icon.setImageResource(R.mipmap.football);
                    break;
                case 3:
                    holder.team1Icon.setImageResource(R.mipmap.yellow);
                    break;
                case 2:
                    holder.team1Icon.setImageResource(R.mipmap.red_card);
                    break;
                case 4:
                    holder.team1Icon.setImageResource(R.mipmap.ic_own_goal);
                    break;
                case 5:
                    holder.team1Icon.setImageResource(R.mipmap.penalty);
                    break;
                case 6:
                    holder.team1Icon.setImageResource(R.drawable.ic_in_teama);
                    break;
                case 7:
                    holder.team1Icon.setImageResource(R.drawable.ic_out_teama);
                    break;

                default:
                    break;
            }
        }
        else{ // If this event happen on team 2
            // Set icon of team 2
            holder.team2Icon.setVisibility(View.VISIBLE);
            holder.time2.setVisibility(View.VISIBLE);
            holder.player2.setVisibility(View.VISIBLE);

            // Hide data of team 1
            holder.team1Icon.setVisibility(View.INVISIBLE);
            holder.time1.setVisibility(View.INVISIBLE);
            holder.player1.setVisibility(View.INVISIBLE);

            holder.time2.setText(event.getMinute() + "'");
            holder.player2.setText(event.getPlayer());

            // Uses the same type mapping as the first column, except that types 6 and 7 use the
            // second team's in and out drawables.
            switch (event.getType()) {
                case 1:
                    holder.team2Icon.setImageResource(R.mipmap.football);
                    break;
                case 3:
                    holder.team2Icon.setImageResource(R.mipmap.yellow);
                    break;
                case 2:
                    holder.team2Icon.setImageResource(R.mipmap.red_card);
                    break;
                case 4:
                    holder.team2Icon.setImageResource(R.mipmap.ic_own_goal);
                    break;
                case 5:
                    holder.team2Icon.setImageResource(R.mipmap.penalty);
                    break;
                case 6:
                    holder.team2Icon.setImageResource(R.drawable.ic_in_teamb);
                    break;
                case 7:
                    holder.team2Icon.setImageResource(R.drawable.ic_out_teamb);
                    break;

                default:
                    break;
            }
        }

    }

    public TimelineHolder createHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_timeline_item, parent, false);
        return new TimelineHolder(view);
    }

    /**
     * Holds the timeline segment icon and the two per-team sets of icon, minute and player views
     * from custom_timeline_item.
     */
    public class TimelineHolder extends RecyclerView.ViewHolder{
        private ImageView timeIcon, team1Icon, team2Icon;
        private TextViewRobotoRegular time1, time2, player1, player2;

        public TimelineHolder(View itemView) {
            super(itemView);
            timeIcon = (ImageView) itemView.findViewById(R.id.imgTimelineItem);
            team1Icon = (ImageView) itemView.findViewById(R.id.imgEventTeam1);
            team2Icon = (ImageView) itemView.findViewById(R.id.imgEventTeam2);
            time1 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTimeTeam1);
            time2 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTimeTeam2);
            player1 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtPlayerTeam1);
            player2 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtPlayerTeam2);
        }
    }
}
