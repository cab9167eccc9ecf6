/*
 * Feeds offer images to a Gallery. Each position gets an ImageView sized to nearly fill the
 * screen. A non-empty URL is loaded with Picasso, and an empty URL shows the splash drawable as
 * the background instead.
 */
package com.valvavan.ui.adapters;

import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.valvavan.R;
import com.valvavan.ui.activity.SalonOffersActivity;
import com.valvavan.utilities.CommonUtility;

import java.util.List;

public class SalonOfferAdapter extends BaseAdapter {
    String tag = "SalonOfferAdapter";
    SalonOffersActivity activity;
    List<String> imageUrls;

    public SalonOfferAdapter(SalonOffersActivity activity, List<String> imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    public int getCount() {
        return this.imageUrls.size();
    }

    public Object getItem(int position) {
        return this.imageUrls.get(position);
    }

    public long getItemId(int position) {
        // The position itself serves as the item id.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh ImageView is built on every call; convertView is not used.
        ImageView img = new ImageView(this.activity);
        Display display = this.activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // On a 1080×1920 display, each image is 1020×1780 pixels.
        img.setLayoutParams(new Gallery.LayoutParams(size.x - 60, size.y - 140));
        // FIT_XY stretches the image to these bounds without keeping its aspect ratio.
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        String url = this.imageUrls.get(position);
        if (CommonUtility.checkIfNull(url)) {
            img.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.splash_screen));
        } else {
            // The URL is trimmed and used as given, with no base path added.
            Picasso.with(this.activity).load(url.trim()).placeholder( this.activity.getResources().getDrawable(R.drawable.news_loading)).error( this.activity.getResources().getDrawable(R.drawable.news_default)).into(img);
        }
        return img;
    }
}
