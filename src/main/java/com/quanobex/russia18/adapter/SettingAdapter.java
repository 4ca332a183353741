/*
 * Shows a checkable list of lineup entries, each row with an image loaded through Glide, a title
 * and a checkbox. Tapping a checkbox flips the entry's selected flag, updates the row and reports
 * the player's name and new state to the ResultListener given to setListener. It also keeps a
 * running count of selected rows, which the caller can seed with setCount and read with getCount.
 */
package com.quanobex.russia18.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.quanobex.russia18.R;
import com.quanobex.russia18.model.LineupEntry;
import com.quanobex.russia18.model.ResultListener;
import com.quanobex.russia18.widget.TextViewRobotoRegular;

import java.util.ArrayList;

/**
 * Setting list adapter
 */
public class SettingAdapter extends RecyclerView.Adapter {
    /**
     * Receives every selection change; it must be set before the first checkbox tap, since
     * updateSelection calls it without a null check.
     */
    private ResultListener listener;
    private ArrayList<LineupEntry> items = new ArrayList<>();
    private Context context;
    /**
     * Counts selections made by taps, starting at 0; it is not computed from the items, so a list
     * that opens with entries already selected needs setCount first.
     */
    private int count = 0;

    public SettingAdapter(Context context, ArrayList<LineupEntry> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Moves count one step and forwards the change; count is held between 0 and the list size, so
     * with 5 items a sixth select leaves it at 5.
     */
    private void updateSelection(String name, boolean isSelected){

        if (isSelected) {
            if(count < items.size())
                count ++;

            listener.onResult(name, true);
        }
        else {
            if (count > 0)
                count--;

            listener.onResult(name, false);
        }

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
        bindHolder((SettingHolder) holder, position);
    }

    public void bindHolder(final SettingHolder holder, final int position){
        // The player's last-name value is used as the Glide image source, with flag_noname shown
        // if loading fails.
        final LineupEntry _item = items.get(position);

        // Set team badge
        com.bumptech.glide.Glide.with(context).load(_item.getPlayer().getLastName()).error(R.drawable.flag_noname).into(holder.icon);
        holder.checkBox.setChecked(_item.isSelected());

        // Set name
        holder.title.setText(_item.getPlayer().getFirstName());

        // Set checkbox listener
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener hears of the change before the entry's flag is set, so while
                // onResult runs the list still holds the old state.
                if (_item.isSelected()){
                    updateSelection(items.get(position).getPlayer().getName(), false);
                    items.get(position).setSelected(false);
                    holder.checkBox.setChecked(false);
                }
                else{
                    updateSelection(items.get(position).getPlayer().getName(), true);
                    items.get(position).setSelected(true);
                    holder.checkBox.setChecked(true);
                }
            }
        });

    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public SettingHolder createHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_setting_item, parent, false);
        return new SettingHolder(view);
    }

    public class SettingHolder extends RecyclerView.ViewHolder{
        private ImageView icon;
        private TextViewRobotoRegular title;
        private CheckBox checkBox;

        public SettingHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.imgSettingIcon);
            title = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTitleSettingItem);
            checkBox = (CheckBox) itemView.findViewById(R.id.chkboxSettingItem);
        }
    }

    /**
     * Lets the caller align count with the entries: with 3 of 5 entries selected, setCount(3)
     * followed by one deselect gives 2.
     */
    public void setCount(int value){
        count = value;
    }

    public int getCount(){
        return count;
    }


}
