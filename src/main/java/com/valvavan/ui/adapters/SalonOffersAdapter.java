/*
 * Fills a grid with salon offers, each cell showing the offer image loaded with Picasso and the
 * salon name. Cells are recycled through a holder kept in the view tag. Image sizing is decided
 * when a cell is first inflated: a lone offer fills the cell, otherwise images get a fixed height
 * from resources.
 */
package com.valvavan.ui.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valvavan.R;
import com.valvavan.ui.activity.SalonMainActivity;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.ws.beans.SalonOffer;

import java.util.List;

public class SalonOffersAdapter extends BaseAdapter {

    SalonMainActivity activity;

    List<SalonOffer> offers;

    LayoutInflater inflater;

    int layoutResId;

    public SalonOffersAdapter(SalonMainActivity activity, List<SalonOffer> offers) {
        this.activity = activity;
        this.offers = offers;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layoutResId = R.layout.salon_offers_grid_items;

    }

    @Override
    public int getCount() {
        return offers.size();
    }

    @Override
    public Object getItem(int position) {
        return offers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when offers before it change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OfferViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, parent, false);
            holder = new OfferViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.newsImage);
            holder.heading = (TextView) convertView.findViewById(R.id.newsHeading);

            // A single offer fills the whole cell; otherwise images get a fixed height
            if (offers.size() == 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                holder.image.setLayoutParams(params);
            } else {
                // getDimension returns pixels as a float and the cast truncates, so 120.7 becomes
                // 120.
                int height = (int) activity.getResources().getDimension(R.dimen.salon_grid_image_height);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        height);
                holder.image.setLayoutParams(params);
            }


            convertView.setTag(holder);
        } else {
            holder = (OfferViewHolder) convertView.getTag();
        }

        String imageUrl = offers.get(position).getOfferUrl();
        // With a URL, Picasso's into replaces any earlier request for this view and shows the
        // placeholder, then the image or the error drawable. Without a URL, a pending load is
        // cancelled so it cannot overwrite the cleared image of a reused cell.
        if (!CommonUtility.checkIfNull(imageUrl)) {
            Picasso.with(activity)
                    .load(imageUrl)
                    .placeholder(ContextCompat.getDrawable(activity, R.drawable.news_loading))
                    .error(ContextCompat.getDrawable(activity, R.drawable.news_default))
                    .into(holder.image);
        } else {
            Picasso.with(activity).cancelRequest(holder.image);
            holder.image.setImageDrawable(null);
        }

        holder.heading.setText(offers.get(position).getSalonName());

        return convertView;
    }

    /**
     * Caches an offer cell's image and heading views so recycled cells skip findViewById.
     */
    class OfferViewHolder {
        ImageView image;
        TextView heading;
    }
}
