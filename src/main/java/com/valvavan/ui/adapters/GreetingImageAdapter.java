/*
 * Shows greeting image templates in a RecyclerView, loading each image with Picasso from a base
 * path plus the template's relative URL. Each row's image view carries its adapter position as a
 * tag, which the holder's listeners read back. A tap hands the template to GreetingsActivity, a
 * long press opens a preview dialog, and a tap on the add area starts the activity's pick flow.
 * One field keeps the preview dialog, so opening a new preview dismisses the previous one.
 */
package com.valvavan.ui.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import com.valvavan.R;
import com.valvavan.ui.activity.GreetingsActivity;
import com.valvavan.ui.beans.WishTemplateUI;
import com.valvavan.utilities.CommonUtility;

import java.util.ArrayList;
import java.util.List;

public class GreetingImageAdapter extends RecyclerView.Adapter {
    private static String TAG = GreetingImageAdapter.class.getSimpleName();
    List<WishTemplateUI> wishTemplates = new ArrayList<>();
    /**
     * Holds the preview dialog shown last. showPreview dismisses it before building a new one, and
     * the close button dismisses whatever it holds.
     */
    AlertDialog dialog;
    GreetingsActivity greetingsActivity;
    /**
     * Refers to the same object as greetingsActivity, kept as a plain Activity to serve as the
     * context for dialogs, inflaters and Picasso.
     */
    Activity activity;

    public GreetingImageAdapter(GreetingsActivity greetingsActivity, List<WishTemplateUI> wishTemplates) {
        this.greetingsActivity = greetingsActivity;
        this.wishTemplates = wishTemplates;
        this.activity = greetingsActivity;
    }

    @Override
    public int getItemCount() {
        return templateCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        bindImageHolder(imageViewHolder, position);
    }

    /**
     * The click and long-click handlers use the position tag to find the template, so it must be
     * set on every bind, including binds of recycled holders.
     */
    public void bindImageHolder(ImageViewHolder holder, final int position) {
        holder.imageView.setTag(position);
        holder.imageView.setTag(position);
        bindTemplate(wishTemplates.get(position), position, holder);
    }

    public void bindTemplate(final WishTemplateUI wishTemplateUI, int position, ImageViewHolder holder) {
        CommonUtility.logMsg(TAG, "setValues wishTemplateUI==>");
        String imageUrl = wishTemplateUI.getImageUrl();
        loadImage(imageUrl, holder);
    }

    /**
     * Popup for the image preview information
     */
    public void showPreview(final Integer position) {
        // A null position does nothing. The tag set in bindImageHolder is a boxed int, so a bound
        // view always yields a value here.
        if (position != null) {
            if (dialog != null) {
                dialog.dismiss();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View v = inflater.inflate(R.layout.image_preview_layout, null);
            final ImageView imageView = (ImageView) v.findViewById(R.id.imageDisply);
            ImageView closeImageView = (ImageView) v.findViewById(R.id.closeBtn);
            // A one-slot array lets the anonymous Target write the loaded bitmap back into this
            // method's scope.
            final Bitmap[] bitmap = new Bitmap[1];
            bitmap[0] = null;

            if (!CommonUtility.checkIfNull(wishTemplates.get(position).getImageUrl())) {
                final String imageUrl = wishTemplates.get(position).getImageUrl();
                final String fullImageUrl = CommonUtility.getImageUrlPath() + imageUrl;
                // Picasso calls onBitmapLoaded once the image is available and the image view is
                // filled then. Failures and the prepare callback do nothing, so the preview stays
                // empty on error.
                final Target target = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap b, Picasso.LoadedFrom from) {
                                bitmap[0] = b;
                                imageView.setImageBitmap(b);
                            }

                            @Override
                            public void onBitmapFailed(Drawable drawable) {

                            }

                            @Override
                            public void onPrepareLoad(Drawable drawable) {

                            }
                        };
                // Picasso holds the target weakly, so the preview image view keeps it alive.
                imageView.setTag(target);
                Picasso.with(activity)
                        .load(fullImageUrl)
                        .into(target);
            }
            // The array always has one slot, so this branch runs on every call with a non-null
            // position. If the target has already stored a bitmap, it is set here; otherwise the
            // image view is filled later when onBitmapLoaded fires.
            if (bitmap != null && bitmap.length > 0) {
                if (bitmap[0] != null) {
                    imageView.setImageBitmap(bitmap[0]);
                }
                builder.setView(v);
                dialog = builder.create();
                // Gives the dialog window the half-transparent drawable as its backdrop, which is
                // why create must run before this line.
                dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.half_transperent));
                dialog.show();
            }
            closeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * The template URL is relative: with base path P and URL "a.jpg", the request is P + "a.jpg".
     * A null or empty URL skips the request and leaves the view's current drawable. Otherwise the
     * loading drawable shows until the image arrives, and the default drawable replaces it on
     * error.
     */
    public void loadImage(String imageUrl, ImageViewHolder holder) {
        CommonUtility.logMsg(TAG, "setMessages imageUrl==>" + imageUrl);
        if (!CommonUtility.checkIfNull(imageUrl)) {
            String fullImageUrl = CommonUtility.getImageUrlPath() + imageUrl;
            CommonUtility.logMsg(TAG, "setMessages full imageUrl==>" + fullImageUrl);
            Picasso.with(activity)
                    .load(fullImageUrl)
                    .placeholder(ContextCompat.getDrawable(activity, R.drawable.news_loading))
                    .error(ContextCompat.getDrawable(activity, R.drawable.news_default))
                    .into(holder.imageView);
        }
    }

    /**
     * This holder is both the click and the long-click listener, and it tells the views apart by
     * id.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView imageView;
        LinearLayout addImageLayout;

        public ImageViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.imageView);
            addImageLayout = (LinearLayout) v.findViewById(R.id.addGreetingImageLayout);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(this);
            addImageLayout.setOnClickListener(this);
            imageView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.imageView) {
                if (greetingsActivity != null) {
                    // Reads the position tag written in bindImageHolder, so wishTemplates must
                    // still contain that index.
                    int position = (int) view.getTag();
                    greetingsActivity.showTextFragment(wishTemplates.get(position));
                }
            } else if (view.getId() == R.id.addGreetingImageLayout) {
                if (greetingsActivity != null) {
                    // The pick target is set first, so it is already in place when
                    // checkPermissionsAndPick begins the pick.
                    greetingsActivity.setPickTarget(2);
                    greetingsActivity.checkPermissionsAndPick();
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (view.getId() == R.id.imageView) {
                showPreview((Integer) view.getTag());
            }
            // Returning false leaves the long press unconsumed, so the view can still deliver a
            // click to onClick when the touch ends.
            return false;
        }
    }

    /**
     * viewType is ignored, and every row uses the image_item layout.
     */
    public ImageViewHolder createImageHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.image_item, parent, false);
        return new ImageViewHolder(view);
    }

    public int templateCount() {
        return wishTemplates.size();
    }
}
