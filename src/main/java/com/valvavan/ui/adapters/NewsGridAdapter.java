/*
 * Feeds a grid of news items, each cell showing an item's image and title. Inflated cells are
 * recycled through a holder stored in the view tag. The cell layout is chosen once in the
 * constructor from the layout type. Images are fetched with Picasso only when the URL is present
 * and the device is online.
 */
package com.valvavan.ui.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valvavan.R;
import com.valvavan.ui.activity.NewsViewActivity;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ui.beans.ContentBean;
import com.valvavan.utilities.CommonUtility;

import java.util.List;

public class NewsGridAdapter extends BaseAdapter {

    List<ContentBean> contents;
    NewsViewActivity activity;

    LayoutInflater inflater;

    int layoutType;
    int layoutResId;

    /**
     * Only layout types 1 and 2 pick a layout; any other value leaves layoutResId at 0, the int
     * default, and getView passes that value to inflate.
     */
    public NewsGridAdapter(NewsViewActivity activity, List<ContentBean> contents, int layoutType) {
        this.activity = activity;
        this.contents = contents;
        this.layoutType = layoutType;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        switch (this.layoutType) {
            case 1:
                layoutResId = R.layout.news_grid_items;
                break;

            case 2:
                layoutResId = R.layout.news_grid_layout;
                break;
        }
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsItemHolder holder = null;
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false applies the item layout's
            // params without adding the view to the parent yet.
            convertView = inflater.inflate(layoutResId, parent, false);
            holder = new NewsItemHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.newsImage);
            holder.heading = (TextView) convertView.findViewById(R.id.newsHeading);
            convertView.setTag(holder);
        } else {
            holder = (NewsItemHolder) convertView.getTag();
        }

        String imageUrl = contents.get(position).getImageUrl();
        // A request is made only for a URL that passes checkIfNull and while connected. Otherwise
        // the image view shows the default image.
        Picasso.with(activity).cancelRequest(holder.image);
        // The default image is set before any load so a recycled cell never keeps the previous
        // item's picture, even when no request follows.
        holder.image.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.news_default));
        if (!CommonUtility.checkIfNull(imageUrl)) {
           boolean connected= UiHelper.hasInternet(activity);
            if(connected) {
                Picasso.with(activity)
                        .load(imageUrl)
                        .placeholder(ContextCompat.getDrawable(activity, R.drawable.news_loading))
                        .error(ContextCompat.getDrawable(activity, R.drawable.news_default))
                        .into(holder.image);
            }
        }

        holder.heading.setText(contents.get(position).getNewsTitle());

        return convertView;
    }

    /**
     * Caches the two child views of a cell so recycled cells skip findViewById.
     */
    class NewsItemHolder {
        ImageView image;
        TextView heading;
    }
}
