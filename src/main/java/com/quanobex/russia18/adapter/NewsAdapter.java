/*
 * Shows news cards built from Contact entries: an image loaded through Glide, a title, a
 * description rendered from HTML and a publication date. A tap on a card is passed, with the
 * card's current adapter position, to the listener set through setClickListener.
 */
package com.quanobex.russia18.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.quanobex.russia18.R;
import com.quanobex.russia18.listener.ViewEventListener;
import com.quanobex.russia18.model.Contact;
import com.quanobex.russia18.widget.TextViewRobotoRegular;
import com.joooonho.SelectableRoundedImageView;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter {

    private ArrayList<Contact> items = null;

    private Context context;

    public NewsAdapter(Context context, ArrayList<Contact> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNewsViewHolder(parent, viewType);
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
        bindNews((NewsAdapter.NewsViewHolder) holder, position);
    }

    public void bindNews(NewsViewHolder holder, int position) {
        Contact item = items.get(position);
        // Glide loads the image URL asynchronously into the rounded image view and falls back to
        // no_image if the load fails.
        Glide.with(context).load(item.getImageUrl()).error(R.drawable.no_image).into(holder.image);
        holder.title.setText(item.getTitle());
        // Html.fromHtml turns markup in the description into styled text, so tags are rendered
        // rather than shown literally, and entities are decoded.
        holder.description.setText(Html.fromHtml(item.getDescription()));
        holder.pubDate.setText(item.getPubDate());

    }

    public NewsViewHolder createNewsViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_news_card, parent, false);
        return new NewsViewHolder(view);
    }


    /**
     * Views are looked up once per inflated card. The click handler is attached here rather than
     * on every bind.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {

        private SelectableRoundedImageView image;
        private TextViewRobotoRegular title, description, pubDate;

        public NewsViewHolder(View v) {
            super(v);
            image = (SelectableRoundedImageView) v.findViewById(R.id.imgNewsItem);
            title = (TextViewRobotoRegular) v.findViewById(R.id.txtTitleNewsItem);
            description = (TextViewRobotoRegular) v.findViewById(R.id.txtDesNewsItem);
            pubDate = (TextViewRobotoRegular) v.findViewById(R.id.txtPubdateNewsItem);


            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onViewEvent(v, getAdapterPosition());
                }
            });
        }
    }

}
