/*
 * Binds each Lineup entry into a group card. The title is a fixed group label plus the tail of the
 * coach-name field. Four flag-and-code slots are filled from the Defenders, Midfielders, Forwards
 * and Bench entries, in that order. A slot whose entry is null shows "?" and the local fallback
 * flag. A tap on a card is passed, with its adapter position, to the listener set through
 * setClickListener.
 */
package com.quanobex.russia18.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quanobex.russia18.R;
import com.quanobex.russia18.listener.ViewEventListener;
import com.quanobex.russia18.model.Lineup;
import com.quanobex.russia18.widget.TextViewRobotoMedium;
import com.quanobex.russia18.widget.TextViewRobotoRegular;

import java.util.ArrayList;

public class GroupAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference. Its size sets the item count, so it must not be null when the list is
     * laid out.
     */
    ArrayList<Lineup> groups = null;
    Context context;

    public GroupAdapter(Context context, ArrayList<Lineup> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    /**
     * Stays null until setClickListener is called, so it must be set before any card is tapped.
     */
    private ViewEventListener clickListener;

    public void setClickListener(ViewEventListener listener) {
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGroup((GroupViewHolder) holder, position);
    }

    public void bindGroup(GroupViewHolder holder, int position) {
        Lineup group = groups.get(position);
        // A null entry leaves the holder untouched, so a recycled view keeps the previous row's
        // title, codes and flags.
        if (group != null) {
            String groupName = context.getResources().getString(R.string.group) + " ";
            // Takes the untrimmed coach name from index (trimmed length - 1) onward. For example,
            // "Group C" has trimmed length 7, so index 6 gives "C" and the title ends in " C". A
            // name that is empty after trimming gives index -1, and substring throws.
            groupName += (group.getCoachName().substring(group.getCoachName().trim().length() - 1));
            holder.groupName.setText(groupName);
            if (group.getDefenders() != null) {
                holder.code1.setText(group.getDefenders().getNationality());
                // The slot's getLastName value is handed to Glide as the image source. If loading
                // fails, Glide shows flag_noname instead.
                Glide.with(context).load(group.getDefenders().getLastName()).error(R.drawable.flag_noname).into(holder.flag1);
            } else {
                holder.code1.setText("?");
                Glide.with(context).load(Integer.valueOf(R.drawable.flag_noname)).into(holder.flag1);
            }

            if (group.getMidfielders() != null) {
                holder.code2.setText(group.getMidfielders().getNationality());
                Glide.with(context).load(group.getMidfielders().getLastName()).error(R.drawable.flag_noname).into(holder.flag2);
            } else {
                holder.code2.setText("?");
                Glide.with(context).load(Integer.valueOf(R.drawable.flag_noname)).into(holder.flag2);
            }

            if (group.getForwards() != null) {
                holder.code3.setText(group.getForwards().getNationality());
                Glide.with(context).load(group.getForwards().getLastName()).error(R.drawable.flag_noname).into(holder.flag3);
            } else {
                holder.code3.setText("?");
                Glide.with(context).load(Integer.valueOf(R.drawable.flag_noname)).into(holder.flag3);
            }

            if (group.getBench() != null) {
                holder.code4.setText(group.getBench().getNationality());
                Glide.with(context).load(group.getBench().getLastName()).error(R.drawable.flag_noname).into(holder.flag4);
            } else {
                holder.code4.setText("?");
                Glide.with(context).load(Integer.valueOf(R.drawable.flag_noname)).into(holder.flag4);
            }

        }
    }

    public GroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_group_item, parent, false);
        return new GroupViewHolder(view);
    }


    /**
     * Looks up the four flags, the title and the four code labels once per inflated card, so
     * binding needs no further findViewById calls.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {

        private ImageView flag1, flag2, flag3, flag4;
        private TextViewRobotoMedium groupName;
        private TextViewRobotoRegular code1, code2, code3, code4;

        public GroupViewHolder(View v) {
            super(v);
            flag1 = (ImageView) v.findViewById(R.id.imgTeam1GroupItem);
            flag2 = (ImageView) v.findViewById(R.id.imgTeam2GroupItem);
            flag3 = (ImageView) v.findViewById(R.id.imgTeam3GroupItem);
            flag4 = (ImageView) v.findViewById(R.id.imgTeam4GroupItem);

            groupName = (TextViewRobotoMedium) v.findViewById(R.id.txtGroupNameItem);

            code1 = (TextViewRobotoRegular) v.findViewById(R.id.txtTeam1CodeGroupItem);
            code2 = (TextViewRobotoRegular) v.findViewById(R.id.txtTeam2CodeGroupItem);
            code3 = (TextViewRobotoRegular) v.findViewById(R.id.txtTeam3CodeGroupItem);
            code4 = (TextViewRobotoRegular) v.findViewById(R.id.txtTeam4CodeGroupItem);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the item's current place in the adapter, which can
                    // differ from the bind-time position after inserts or removals.
                    clickListener.onViewEvent(v, getAdapterPosition());
                }
            });
        }
    }

}
