/*
 * Lists greeting text templates in a RecyclerView, reusing the image_item row layout with its
 * image section hidden and its message text shown. Tapping a message takes the template currently
 * selected in the activity's text fragment, pairs it with the tapped message template, and passes
 * both to the compose fragment.
 */
package com.valvavan.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvavan.R;
import com.valvavan.ui.activity.GreetingsActivity;
import com.valvavan.ui.beans.WishTemplateUI;
import com.valvavan.utilities.CommonUtility;

import java.util.ArrayList;
import java.util.List;

public class GreetingMsgAdapter extends RecyclerView.Adapter {
    private static String TAG = GreetingMsgAdapter.class.getSimpleName();
    List<WishTemplateUI> wishTemplates = new ArrayList<>();
    GreetingsActivity greetingsActivity;
    Activity activity;

    public GreetingMsgAdapter(GreetingsActivity greetingsActivity, List<WishTemplateUI> wishTemplates) {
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
        return createMessageHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageViewHolder messageViewHolde = (MessageViewHolder) holder;
        bindHolder(messageViewHolde, position);
    }

    /**
     * onClick reads the position tag on the message text to find the tapped template, so the tag
     * is rewritten on each bind.
     */
    public void bindHolder(MessageViewHolder holder, final int position) {
        holder.imageView.setTag(position);
        holder.messageText.setTag(position);
        bindTemplate(wishTemplates.get(position), position, holder);
    }

    public void bindTemplate(final WishTemplateUI wishTemplateUI, int position, MessageViewHolder holder) {
        CommonUtility.logMsg(TAG, "setValues wishTemplateUI==>");
        String template = wishTemplateUI.getTextMsg();
        bindText(template, holder);
    }

    /**
     * A null or empty text skips setText, so the view keeps whatever text it held before this
     * bind.
     */
    public void bindText(String text, MessageViewHolder holder) {
        if (!CommonUtility.checkIfNull(text))
            holder.messageText.setText(text);
    }

    class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        TextView messageText;
        LinearLayout messageLayout, imageLayout;

        public MessageViewHolder(View v) {
            super(v);
            messageLayout = (LinearLayout) v.findViewById(R.id.greetingMsgLayout);
            imageLayout = (LinearLayout) v.findViewById(R.id.greetingImageLayout);
            // The shared row layout carries both sections, and hiding the image part here leaves
            // only the message block in each row.
            imageLayout.setVisibility(View.GONE);
            imageView = (ImageView) v.findViewById(R.id.imageView);
            messageText = (TextView) v.findViewById(R.id.greetingMsg);
            messageLayout.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            // Only the message text gets a listener; the image view has none in this adapter.
            messageText.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.greetingMsg) {
                int position = (int) view.getTag();
                // The text fragment must already exist when a message is tapped, because its
                // selected template is read without a null check.
                WishTemplateUI wishTemplateUI = greetingsActivity.getTextFragment().getSelectedTemplate();
                greetingsActivity.showComposeFragment(wishTemplateUI, wishTemplates.get(position));
            }
        }
    }

    /**
     * viewType is ignored, and every holder inflates the same image_item layout that
     * GreetingImageAdapter uses.
     */
    public MessageViewHolder createMessageHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.image_item, parent, false);
        return new MessageViewHolder(view);
    }

    public int templateCount() {
        return wishTemplates.size();
    }
}
