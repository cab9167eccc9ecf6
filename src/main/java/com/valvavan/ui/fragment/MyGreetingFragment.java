/*
 * Shows a composed greeting in a dialog: a template background, a message, an optional signature
 * and user photo, a name, and a personality logo and footer fetched over the network. The
 * GreetingsActivity given to the constructor supplies the personality, services, permission
 * handling and context for image loading. setGreetingData has to run before onCreateView, because
 * onCreateView binds the views and then initView and setupListeners fill them from the stored
 * data. The save button renders imageLayout to a bitmap once both remote images have settled, then
 * asks the activity to save. After showShareButton relabels it, the same button shares that bitmap
 * through a chooser once storage permission is granted.
 */
package com.valvavan.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.valvavan.R;
import com.valvavan.ui.activity.GreetingsActivity;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ui.beans.GreetingDetails;
import com.valvavan.ui.beans.PersonalityUI;
import com.valvavan.ui.beans.UserWishesUI;
import com.valvavan.ui.beans.WishTemplateUI;
import com.valvavan.utilities.CommonUtility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.OutputStream;
import java.util.Date;

public class MyGreetingFragment extends DialogFragment {
    private static final String TAG = MyGreetingFragment.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.signature)
    ImageView signature;
    @BindView(R.id.userPhoto)
    CircleImageView userPhoto;
    @BindView(R.id.message)
    TextView messageTV;
    @BindView(R.id.addressTv)
    TextView addressTv;
    /**
     * Both are refreshed in initView each time the view is built. The toolbar's navigation click
     * dismisses this dialog.
     */
    Dialog dialog;
    Activity activity;
    @BindView(R.id.saveUploadBtn)
    Button saveUploadBtn;
    @BindView(R.id.cancelBtn)
    Button cancelBtn;
    @BindView(R.id.imageLayout)
    RelativeLayout imageLayout;
    @BindView(R.id.personalityImage)
    ImageView personalityImage;
    @BindView(R.id.footerImage)
    ImageView footerImage;
    @BindView(R.id.nameTv)
    TextView nameTv;

    @BindView(R.id.buttonLay)
    LinearLayout buttonLay;
    @BindView(R.id.toolbarLay)
    LinearLayout toolbarLay;

    private OnFragmentInteractionListener listener;
    /**
     * These are set true either when there is no URL to load or when Picasso reports success or
     * error. Saving stays blocked until both are true.
     */
    boolean logoLoaded = false;
    boolean footerLoaded = false;
    /**
     * Holds the rendered image of imageLayout. It is reset in initView, filled by captureScreen or
     * shareGreeting, and encoded by buildUserWishes.
     */
    Bitmap screenBitmap = null;
    /**
     * wishTemplate supplies the background image, where id -1 means a local file path and any
     * other id a server path. textTemplate supplies the language id that picks the message size,
     * and the text id sent on save.
     */
    WishTemplateUI wishTemplate, textTemplate;
    GreetingDetails greetingDetails;
    PersonalityUI personality;
    /**
     * Only the one-argument constructor sets this. With the no-arg constructor it stays null, and
     * the branches that check it skip their work.
     */
    GreetingsActivity greetingsActivity;

    public MyGreetingFragment() {

    }

    /**
     * The annotation silences lint's rule against fragments with non-default constructors. A
     * fragment the system recreates goes through the no-arg constructor instead, leaving
     * greetingsActivity null.
     */
    @SuppressLint("ValidFragment")
    public MyGreetingFragment(GreetingsActivity greetingsActivity) {
        super();
        this.greetingsActivity = greetingsActivity;
    }


    /**
     * Both buttons share one listener body, which dispatches on the clicked view's id.
     */
    private void setButtonListener(Button button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                    case R.id.saveUploadBtn:
                        // The button's label is its state. While it reads save_upload the click
                        // saves; after showShareButton sets it to share, the click shares instead.
                        // The match is case-insensitive against the localized string.
                        if (saveUploadBtn.getText().toString().equalsIgnoreCase(getString(R.string.save_upload))) {
                            // For example, if the logo has loaded but the footer request is still
                            // pending, this shows the wait toast and captures nothing. A click
                            // after the footer callback goes on to capture.
                            if (!logoLoaded || !footerLoaded) {
                                UiHelper.showToastRes(greetingsActivity, R.string.images_loading_please_wait, Toast.LENGTH_SHORT);
                            } else {
                                captureScreen();
                            }
                        } else {
                            requestSharePermission();

                        }
                        break;
                    case R.id.cancelBtn:
                        // Cancel dismisses only when its label equals the close string and an
                        // activity is present; otherwise the click does nothing.
                        if (cancelBtn.getText().toString().equalsIgnoreCase(getString(R.string.close))
                                && greetingsActivity != null) {
                            greetingsActivity.dismissFragments();
                        }

                        break;
                    default:

                        break;
                }
            }
        });
    }
    AlertDialog imageDialog;

    /**
     * Used for a template with id -1, where the URL is a local file path decoded straight to a
     * bitmap. An empty path, a missing activity or an undecodable file leaves the image view
     * unchanged.
     */
    private void setUserImage(String imageUrl) {

        if (!CommonUtility.checkIfNull(imageUrl) && greetingsActivity != null) {

            Bitmap bitmap = CommonUtility.getImageFromPath(imageUrl);
            if (bitmap != null) {
                CommonUtility.logMsg(TAG, "setUserImage bitmap != null)==>" + imageUrl);
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * This needs the bound views, so it runs after ButterKnife.bind. Resetting screenBitmap keeps
     * a rebuilt view from reusing an earlier capture.
     */
    private void initView() {
        screenBitmap = null;
        dialog = getDialog();
        activity = getActivity();
        // dialog is read above before setupToolbar runs, because the navigation click listener
        // installed there dismisses that dialog.
        setupToolbar();
        saveUploadBtn.setText(getString(R.string.save_upload));
        messageTV.setTypeface(com.bridedex.typeface.CaviarFonts.loadCaviarDreams(greetingsActivity));
        if (greetingsActivity != null) {
            // Records a visit to this page in the app log for the current user.
            greetingsActivity.getCommonService().saveAppLog(UiHelper.createAppLogEntry(greetingsActivity.getUserId(), "GREETING_MY_GREETINGS_PAGE_N"));
        }
    }

    private void setupListeners() {
        setButtonListener(saveUploadBtn);
        setButtonListener(cancelBtn);
        setImageClickListener(userPhoto);
        setImageClickListener(personalityImage);
        setValues();
    }

    /**
     * This refreshes personality from the activity first, so a logo or footer chosen after
     * setGreetingData is still used. It then fills every view from the stored templates and
     * details.
     */
    private void setValues() {
        if (greetingsActivity != null) {
            personality = greetingsActivity.getPersonality();
        }
        String message = "";
        if (wishTemplate != null && !CommonUtility.checkIfNull(wishTemplate.getImageUrl())) {
            // An id of -1 marks a template image picked from local storage. Any other id loads
            // from the server by prefixing the shared image URL path.
            if (wishTemplate.getId() != -1) {
                setImage(CommonUtility.getImageUrlPath()
                        + wishTemplate.getImageUrl());
            } else if (wishTemplate.getId() == -1) {
                setUserImage(wishTemplate.getImageUrl());
            }

        }

        if (greetingDetails != null) {
            if (!CommonUtility.checkIfNull(greetingDetails.getGreetMsg())) {
                message = greetingDetails.getGreetMsg();
            }
            if (greetingDetails.getSignature() != null) {
                signature.setVisibility(View.VISIBLE);
                signature.setImageBitmap(greetingDetails.getSignature());
            } else {
                signature.setVisibility(View.INVISIBLE);
            }
            if (greetingDetails.getUserImage() != null) {
                userPhoto.setVisibility(View.VISIBLE);
                userPhoto.setImageBitmap(greetingDetails.getUserImage());
            }
            // addressTv visibility is decided twice, first by the greeting message and then by the
            // own-greeting message below, and the second decision is the one that sticks. With
            // message "Hi" and an empty own message, addressTv ends GONE while messageTV shows
            // "Hi".
            if (!CommonUtility.checkIfNull(message)) {
                addressTv.setVisibility(View.VISIBLE);
                messageTV.setText(message);
            } else {
                addressTv.setVisibility(View.GONE);
            }
            if (!CommonUtility.checkIfNull(greetingDetails.getName())) {
                nameTv.setText(greetingDetails.getName());
                nameTv.setVisibility(View.VISIBLE);
            } else {
                nameTv.setVisibility(View.GONE);
            }

            if (!CommonUtility.checkIfNull(greetingDetails.getOwnGreetMsg())) {
                addressTv.setVisibility(View.VISIBLE);
                addressTv.setText(greetingDetails.getOwnGreetMsg());
            } else {
                addressTv.setVisibility(View.GONE);
            }
            // When there is no logo URL, the flag is set at once so saving does not wait for an
            // image that will never load. The footer branch below does the same.
            if (personality != null && !CommonUtility.checkIfNull(personality.getLogoUrl())) {
                setLogoImage(CommonUtility.getImageUrlPath()
                        + personality.getLogoUrl());
            } else {
                logoLoaded = true;
            }
            if (personality != null && !CommonUtility.checkIfNull(personality
                    .getFooterImageUrl())) {
                CommonUtility.logMsg(TAG, "setValues selectedPersonalityUI != getFooterImageUrl ==>" + personality
                        .getFooterImageUrl
                                ());
                setFooterImage(CommonUtility.getImageUrlPath()
                        + personality.getFooterImageUrl());
            } else {
                footerLoaded = true;
            }
        }
        if (!CommonUtility.checkIfNull(message)) {
            messageTV.setText(message);
        }
        // The language id selects a pixel text size from dimension resources: 1 and 3 use
        // newstxtHeading, 2 uses greeting_msg_txt_size, and any other id keeps the layout's size.
        if (textTemplate != null) {
            switch (textTemplate.getLanguageId()) {
                case 1:
                    messageTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                            .getDimension(R.dimen.newstxtHeading));
                    break;
                case 2:
                    messageTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                            .getDimension(R.dimen.greeting_msg_txt_size));
                    break;
                case 3:
                    messageTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                            .getDimension(R.dimen.newstxtHeading));
                    break;
            }
        }
    }

    /**
     * Sharing proceeds here only when the helper returns true. Otherwise this method does nothing
     * further.
     */
    private void requestSharePermission() {
        if (UiHelper.requestPermissionIfNeeded(greetingsActivity, Manifest.permission
                .WRITE_EXTERNAL_STORAGE, R.string.storage_permission, 106, 14)) {
            shareGreeting();
        }
    }

    /**
     * Installs the toolbar as the activity's action bar and uses a white-tinted cancel arrow as
     * the up indicator. The title is set last, after the toolbar has become the action bar.
     */
    private void setupToolbar() {
        // Throws ClassCastException if the host activity is not an AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable drawable = getResources().getDrawable(R.drawable.cancel_arrow);
        drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        activity.getSupportActionBar().setHomeAsUpIndicator(drawable);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        toolbar.setTitle(getString(R.string.your_greeting));
    }

    /**
     * Hides the button row and toolbar so they are absent from the render. It shows the footer
     * only when the personality has a footer URL, renders imageLayout, and then restores the
     * layout, returning the footer to INVISIBLE so it appears only in the captured image. Finally
     * it asks the activity to save, passing null.
     */
    public void captureScreen() {
        buttonLay.setVisibility(View.GONE);
        toolbarLay.setVisibility(View.GONE);
        if (personality != null && !CommonUtility.checkIfNull(personality.getFooterImageUrl())) {
            footerImage.setVisibility(View.VISIBLE);
        }
        screenBitmap = CommonUtility.getScreenView(imageLayout);
        buttonLay.setVisibility(View.VISIBLE);
        footerImage.setVisibility(View.INVISIBLE);
        toolbarLay.setVisibility(View.VISIBLE);
        greetingsActivity.saveWishes((UserWishesUI) null);
    }

    /**
     * Any dialog stored in imageDialog is dismissed before CommonUtility shows the new bitmap.
     */
    public void displayImage(Bitmap bitmap) {

        if (imageDialog != null) {
            imageDialog.dismiss();
        }

        CommonUtility.logMsg(TAG, "imageClick displayImage personalityImage=>");
        CommonUtility.showImage(bitmap, greetingsActivity);


    }

    /**
     * Tapping the user photo shows the details' user image. Tapping the logo decodes it again from
     * the server path on each click, and only when the activity's personality has a logo URL.
     */
    public void setImageClickListener(ImageView imageView) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.userPhoto:
                        CommonUtility.logMsg(TAG, "imageClick userPhoto=>");
                        if (greetingDetails != null) {
                            displayImage(greetingDetails.getUserImage());
                        }
                        break;
                    case R.id.personalityImage:
                        CommonUtility.logMsg(TAG, "imageClick personalityImage=>");
                        if (greetingsActivity != null && greetingsActivity.getPersonality() != null
                                && !CommonUtility.checkIfNull(greetingsActivity.getPersonality().getLogoUrl())) {
                            displayImage(CommonUtility.getImageFromPath(CommonUtility.getImageUrlPath() + greetingsActivity
                                    .getPersonality().getLogoUrl()));
                        }
                        break;
                }
            }
        });

    }

    /**
     * Changing the label is what switches the save button's click from saving to sharing.
     */
    public void showShareButton(UserWishesUI userWishes) {
        saveUploadBtn.setText(getString(R.string.share));
    }

    /**
     * The values are only stored here. They reach the views when setValues runs during
     * onCreateView, so calling this after the view exists changes nothing on screen.
     */
    public void setGreetingData(WishTemplateUI templateImage, WishTemplateUI textTemplate, GreetingDetails greetingDetails) {
        this.wishTemplate = templateImage;
        this.textTemplate = textTemplate;
        this.greetingDetails = greetingDetails;
        if (greetingsActivity != null) {
            personality = greetingsActivity.getPersonality();
        }
    }

    /**
     * Either callback sets logoLoaded, so a failed download does not block saving. On failure the
     * logo is hidden with GONE, and the error drawable shows while it loads.
     */
    public void setLogoImage(String imageUrl) {
        if (!CommonUtility.checkIfNull(imageUrl)) {
            CommonUtility.logMsg(TAG, "setLogoImage imageUrl==>" + imageUrl);
            Picasso
                    .with(greetingsActivity)
                    .load(imageUrl)
                    .placeholder(ContextCompat.getDrawable(greetingsActivity, R.drawable.loading))
                    .error(ContextCompat.getDrawable(greetingsActivity, R.drawable.transperent))
                    .into(personalityImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            logoLoaded = true;
                            personalityImage.setVisibility(View.VISIBLE);
                            CommonUtility.logMsg(TAG, "setLogoImage imageUrl onSuccess==>");
                        }

                        @Override
                        public void onError() {
                            logoLoaded = true;
                            CommonUtility.logMsg(TAG, "setLogoImage imageUrl onError==>");
                            personalityImage.setVisibility(View.GONE);
                        }
                    });

        }

    }

    /**
     * Builds the save payload from the latest capture and the stored data. The image template id
     * is left out for a local template (id -1), and the creation time is epoch milliseconds taken
     * when this is called.
     */
    public UserWishesUI buildUserWishes() {
        UserWishesUI userWishesUI = new UserWishesUI();
        if (screenBitmap != null) {
            userWishesUI.setImage(UiHelper.encodeBitmap(screenBitmap));
        }
        if (textTemplate != null) {
            userWishesUI.setTemplateTextId(textTemplate.getId());
        }
        if (wishTemplate != null && wishTemplate.getId() != -1) {
            userWishesUI.setTemplateImageId(wishTemplate.getId());
        }
        if (greetingDetails != null) {
            if (!CommonUtility.checkIfNull(greetingDetails.getOwnGreetMsg())) {
                userWishesUI.setUserRemarks(greetingDetails.getOwnGreetMsg());
            }
            if (greetingDetails.getUserImage() != null) {
                userWishesUI.setUserImage(CommonUtility.convertBitmapToBase64(greetingDetails.getUserImage()));
            }
        }
        userWishesUI.setCreatedDate(new Date().getTime());
        return userWishesUI;
    }

    /**
     * On success the footer stays INVISIBLE, keeping its layout space while hidden until a capture
     * shows it. On error it becomes GONE, and the flag is set either way.
     */
    public void setFooterImage(String imageUrl) {
        if (!CommonUtility.checkIfNull(imageUrl)) {
            CommonUtility.logMsg(TAG, "setFooterImage imageUrl==>" + imageUrl);
            Picasso
                    .with(greetingsActivity)
                    .load(imageUrl)
                    .placeholder(ContextCompat.getDrawable(greetingsActivity, R.drawable.loading))
                    .error(ContextCompat.getDrawable(greetingsActivity, R.drawable.transperent))
                    .into(footerImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            footerLoaded = true;
                            footerImage.setVisibility(View.INVISIBLE);

                        }

                        @Override
                        public void onError() {
                            footerLoaded = true;
                            footerImage.setVisibility(View.GONE);
                        }
                    });

        }
    }

    /**
     * When nothing has been captured yet, this renders imageLayout with the same hide, render and
     * restore steps as captureScreen, but without saving.
     */
    public void shareGreeting() {
        if (screenBitmap == null) {
            buttonLay.setVisibility(View.GONE);
            toolbarLay.setVisibility(View.GONE);
            if (personality != null && !CommonUtility.checkIfNull(personality.getFooterImageUrl())) {
                footerImage.setVisibility(View.VISIBLE);
            }
            screenBitmap = CommonUtility.getScreenView(imageLayout);
            buttonLay.setVisibility(View.VISIBLE);
            footerImage.setVisibility(View.INVISIBLE);
            toolbarLay.setVisibility(View.VISIBLE);
        }

        // The text is built from useText plus the configured download URL, falling back to the
        // downloadlink string. That is then placed after the configured share message, or after
        // common_share, with a newline. For example, a share message S and a URL D give "S\n " +
        // useText + " D".
        String message = getString(R.string.useText);
        String message1 = greetingsActivity.getCommonService().getConstValue("GREETINGS", "SHARE_MESSAGE");
        String downloadUrl = greetingsActivity.getCommonService().getConstValue("GREETINGS", "DOWNLOAD_URL");
        if (!CommonUtility.checkIfNull(downloadUrl)) {
            message += " " + downloadUrl;
        } else {
            message += " " + getString(R.string.downloadlink);
        }
        if (!CommonUtility.checkIfNull(message1)) {
            message1 += "\n " + message;
        } else {
            message1 = getString(R.string.common_share) + "\n " + message;
        }


        // Writes the bitmap as a JPEG at quality 100 into a new MediaStore image entry. It then
        // attaches that URI and the text to a send intent and opens a chooser. Without a bitmap
        // nothing is shared.
        if (screenBitmap != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "title");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = greetingsActivity.getContentResolver().insert(MediaStore.Images.Media
                    .EXTERNAL_CONTENT_URI, values);
            OutputStream outstream;
            try {
                outstream = greetingsActivity.getContentResolver().openOutputStream(uri);
                screenBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                outstream.close();
            } catch (Exception e) {
                System.err.println(e.toString());
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT, message1);
            startActivity(Intent.createChooser(intent, "Share via"));
        }
    }

    /**
     * Loads the template background. The callbacks set no flag, so saving never waits for this
     * image.
     */
    public void setImage(String imageUrl) {
        if (!CommonUtility.checkIfNull(imageUrl)) {
            CommonUtility.logMsg(TAG, "setImage imageUrl==>" + imageUrl);
            Picasso
                    .with(greetingsActivity)
                    .load(imageUrl)
                    .placeholder(ContextCompat.getDrawable(greetingsActivity, R.drawable.news_loading))
                    .error(ContextCompat.getDrawable(greetingsActivity, R.drawable.news_default))
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });

        }
    }

    private Menu menu;

    /**
     * The host context must implement OnFragmentInteractionListener, or attaching throws. This
     * listener is kept apart from greetingsActivity, which only the constructor sets.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opting in to the options menu makes the system call onCreateOptionsMenu, which keeps the
        // menu it is given.
        setHasOptionsMenu(true);
        if (getArguments() != null) {

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.menu = menu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order bind, then initView, then setupListeners matters: views must be bound before
        // initView touches them, and setupListeners ends with setValues, which fills the views
        // once per view creation.
        View view = inflater.inflate(R.layout.fragment_my_greeting, container, false);
        ButterKnife.bind(this, view);
        initView();
        setupListeners();
        return view;
    }

    @Override
    public void onDetach() {
        // Dropping the listener on detach keeps the fragment from holding the host context after
        // it leaves.
        super.onDetach();
        listener = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }


    public interface OnFragmentInteractionListener {

    }
}
