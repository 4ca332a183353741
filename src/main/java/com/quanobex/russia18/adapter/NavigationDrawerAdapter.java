/*
 * Fills the navigation drawer list from IdLabel items, using each item's id as the icon's drawable
 * resource and its label as the title. The first row gets a different background colour from the
 * rest.
 */
package com.quanobex.russia18.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quanobex.russia18.R;
import com.quanobex.russia18.model.IdLabel;
import com.quanobex.russia18.widget.TextViewRobotoMedium;

import java.util.ArrayList;

public class NavigationDrawerAdapter extends RecyclerView.Adapter {
    private ArrayList<IdLabel> items = null;
    private Context context;
    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater inflater;

    public NavigationDrawerAdapter(Context context, ArrayList<IdLabel> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNavigationViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((NavigationDrawerAdapter.NavigationViewHolder) holder, position);
    }

    public void bindItem(NavigationViewHolder holder, int position) {
        IdLabel item = items.get(position);
        // Both colours are set explicitly because holders are recycled. Without the else branch, a
        // reused first-row holder would keep its colour further down the list.
        if (position == 0) {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.view2));
        } else {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // getId must be a valid drawable resource id, because setImageResource resolves it at bind
        // time.
        holder.icon.setImageResource(item.getId());
        // Alpha is set on every bind so that each icon shows at the same partial opacity.
        holder.icon.setAlpha(0.54f);
        holder.title.setText(item.getLabel());
    }

    public NavigationViewHolder createNavigationViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_navigation_drawer, parent, false);
        return new NavigationViewHolder(view);
    }


    /**
     * Holds the icon, title and row container, looked up once per inflated row.
     */
    public class NavigationViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextViewRobotoMedium title;
        private RelativeLayout container;

        public NavigationViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.imgMenu);
            title = (TextViewRobotoMedium) itemView.findViewById(R.id.titleMenu);
            container = (RelativeLayout) itemView.findViewById(R.id.containerItem);
        }
    }

}
