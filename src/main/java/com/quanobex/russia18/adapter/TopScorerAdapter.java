/*
 * Binds ranked players into a top-scorer list, where each row shows a rank, a name, a goal count,
 * a team code and a flag image loaded through Glide. Rows with a rank under 4 are drawn in
 * red_custom and the rest in secondary_text. Holders are recycled, so every bind sets the color,
 * the team code and the flag again instead of keeping them from an earlier row.
 */
package com.quanobex.russia18.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanobex.russia18.R;
import com.quanobex.russia18.model.RankedPlayer;
import com.quanobex.russia18.widget.TextViewRobotoRegular;

import java.util.ArrayList;

/**
 * Top scorer list adapter
 */
public class TopScorerAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<RankedPlayer> scorers = null;

    public TopScorerAdapter(Context context, ArrayList<RankedPlayer> scorers) {
        this.context = context;
        this.scorers = scorers;
    }

    @Override
    public int getItemCount() {
        return scorers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ScorerHolder) holder, position);
    }

    public void bindHolder(ScorerHolder holder, int position) {
        // The rank is turned into a string before it is shown, because setText(int) would treat
        // the number as a string resource id.
        RankedPlayer item = scorers.get(position);

        // Enable running name
        holder.playerName.setSelected(true);

        // Set data
        holder.rank.setText(Integer.toString(item.getRank()));

        // Add player name
        holder.playerName.setText(item.getName());

        // Add number of goals
        holder.score.setText(item.getGoals());

        // Highlight the top three
        if (item.getRank() < 4) {
            // Any rank under 4 is highlighted, so ranks 1, 2 and 3 turn red and rank 4 takes the
            // else branch.
            holder.rank.setTextColor(context.getResources().getColor(R.color.red_custom));
            holder.playerName.setTextColor(context.getResources().getColor(R.color.red_custom));
            holder.teamCode.setTextColor(context.getResources().getColor(R.color.red_custom));
            holder.score.setTextColor(context.getResources().getColor(R.color.red_custom));
        }
        else {
            // The colors are reset here, since a recycled row that last showed a top-three player
            // would otherwise stay red.
            holder.rank.setTextColor(context.getResources().getColor(R.color.secondary_text));
            holder.playerName.setTextColor(context.getResources().getColor(R.color.secondary_text));
            holder.teamCode.setTextColor(context.getResources().getColor(R.color.secondary_text));
            holder.score.setTextColor(context.getResources().getColor(R.color.secondary_text));
        }

        // The team code is the team's nationality; a missing team or nationality clears the text,
        // so no code from an earlier row is left behind.
        if (item.getTeam() != null && item.getTeam().getNationality() != null)
            holder.teamCode.setText(item.getTeam().getNationality());
        else
            holder.teamCode.setText("");

        // Show team flag
        if (item.getTeam() != null) {
            // The team's last-name value is used as the Glide image source, with flag_noname shown
            // if loading fails.
            com.bumptech.glide.Glide.with(context).load(item.getTeam().getLastName()).error(R.drawable.flag_noname).into(holder.flag);
        } else {
            // Without a team, the placeholder flag is loaded directly, which also replaces any
            // flag left from a recycled row.
            com.bumptech.glide.Glide.with(context).load(R.drawable.flag_noname).into(holder.flag);
        }
    }

    public ScorerHolder createHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_top_scorer_item, parent, false);
        return new ScorerHolder(view);
    }

    public class ScorerHolder extends RecyclerView.ViewHolder{
        private ImageView flag;
        private TextViewRobotoRegular rank, teamCode, playerName, score;

        public ScorerHolder(View itemView) {
            super(itemView);
            flag = (ImageView) itemView.findViewById(R.id.imgTeamTopScoreItem);
            rank = (TextViewRobotoRegular) itemView.findViewById(R.id.txtOrdinarilyTopScoreItem);
            teamCode = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTeamCodeTopScoreItem);
            playerName = (TextViewRobotoRegular) itemView.findViewById(R.id.txtPlayerTopScoreItem);
            score = (TextViewRobotoRegular) itemView.findViewById(R.id.txtScoreTopScoreItem);
        }
    }

}
