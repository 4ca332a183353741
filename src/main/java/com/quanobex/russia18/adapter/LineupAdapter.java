/*
 * Renders two lineups side by side, one row per index: the home entry on the left and the away
 * entry on the right. The row count follows the longer list, and the shorter side is padded with
 * blank cells.
 */
package com.quanobex.russia18.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanobex.russia18.R;
import com.quanobex.russia18.model.Standing;
import com.quanobex.russia18.widget.TextViewRobotoRegular;

import java.util.ArrayList;

public class LineupAdapter extends RecyclerView.Adapter {

    ArrayList<Standing> homeLineup, awayLineup;

    Context context;

    public LineupAdapter(Context context, ArrayList<Standing> standings1, ArrayList<Standing> standings2) {
        this.context = context;
        this.homeLineup = standings1;
        this.awayLineup = standings2;
    }

    @Override
    public int getItemCount() {
        // Picks the longer list. On equal sizes the away list is used, which gives the same count.
        // For example, 11 home and 9 away entries give 11 rows.
        ArrayList<Standing> items;
        if (homeLineup.size() > awayLineup.size()) {
            items = homeLineup;
        } else
            items = awayLineup;
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLineupViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLineup((LineupAdapter.LineupViewHolder) holder, position);
    }

    public void bindLineup(LineupViewHolder holder, int position) {
        Standing standing;
        // Each side is checked against its own size. In the 11-versus-9 case, rows 9 and 10 fill
        // the home side and blank the away side.
        if (position < homeLineup.size()) {
            standing = homeLineup.get(position);
            holder.homePosition.setText(standing.getPosition());
            holder.homePlayer.setText(standing.getPlayer());
            // A TextView runs a marquee only while it is selected, so this lets a long player name
            // scroll if the layout enables marquee ellipsizing.
            holder.homePlayer.setSelected(true);
        } else {
            // The text is cleared because holders are recycled and would otherwise show a player
            // from another row.
            holder.homePosition.setText("");
            holder.homePlayer.setText("");
        }

        if (position < awayLineup.size()) {
            standing = awayLineup.get(position);
            holder.awayPosition.setText(standing.getPosition());
            holder.awayPlayer.setText(standing.getPlayer());
            holder.awayPlayer.setSelected(true);
        } else {
            holder.awayPosition.setText("");
            holder.awayPlayer.setText("");
        }


    }

    public LineupViewHolder createLineupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_lineup_item, parent, false);
        return new LineupViewHolder(view);
    }


    public class LineupViewHolder extends RecyclerView.ViewHolder {

        private TextViewRobotoRegular homePlayer, awayPlayer;

        private TextViewRobotoRegular homePosition, awayPosition;

        public LineupViewHolder(View v) {
            super(v);
            homePlayer = (TextViewRobotoRegular) v.findViewById(R.id.txtPlayerTeam1LineupItem);
            awayPlayer = (TextViewRobotoRegular) v.findViewById(R.id.txtPlayerTeam2LineupItem);

            homePosition = (TextViewRobotoRegular) v.findViewById(R.id.txtPosPlayerTeam1LineupItem);
            awayPosition = (TextViewRobotoRegular) v.findViewById(R.id.txtPosPlayerTeam2LineupItem);
        }
    }

}
