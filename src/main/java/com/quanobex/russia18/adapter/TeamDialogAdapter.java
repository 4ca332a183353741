/*
 * Feeds a list of Player entries to an AdapterView in a dialog, with each row showing an image
 * loaded through Glide and a title. Rows are reused through the view-holder pattern: the holder is
 * stored in the row's tag when the row is first built and is read back when the row is recycled.
 */
package com.quanobex.russia18.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quanobex.russia18.R;
import com.quanobex.russia18.model.Player;
import com.quanobex.russia18.widget.TextViewRobotoRegular;

import java.util.ArrayList;

/**
 * Dialog adapter
 */
public class TeamDialogAdapter extends BaseAdapter {

    private ArrayList<Player> items;
    private Activity activity;
    private LayoutInflater inflater;
    int selected = -1;

    public TeamDialogAdapter(ArrayList<Player> items, Activity activity) {
        this.items = items;
        this.activity = activity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount(){
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so callers must identify rows by position.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DialogHolder holder;

        if (view == null) {
            holder = new DialogHolder();
            // Inflated with no parent, so the row is built without a parent's layout parameters.
            view = inflater.inflate(R.layout.cusom_item_team_dialog, null);
            holder.title = (TextViewRobotoRegular) view.findViewById(R.id.txtTitleSettingItem);
            holder.icon = (ImageView) view.findViewById(R.id.imgSettingIcon);
            view.setTag(holder);
        } else {
            holder = (DialogHolder) view.getTag();
        }

        Player item = items.get(i);
        // A null entry leaves the row untouched, so a recycled row keeps the image and title it
        // last showed.
        if (item != null){
            Glide.with(activity).load(item.getLastName()).error(R.drawable.flag_noname).into(holder.icon);
            holder.title.setText(item.getFirstName());
        }

        return view;
    }

    class DialogHolder {
        ImageView icon;
        TextViewRobotoRegular title;
    }

}
