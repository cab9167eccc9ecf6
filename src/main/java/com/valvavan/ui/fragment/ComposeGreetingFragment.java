/*
 * A dialog fragment where the user composes a greeting. It shows a chosen card image and message
 * template, and lets the user type their own text and a name and add a photo and a signature.
 * onCreateView inflates the layout and binds views through ButterKnife, then runs setupViews and
 * setupListeners; the latter re-applies any template stored before the views existed. Photo and
 * signature picking is handed to GreetingsActivity, and the public setters store the resulting
 * bitmaps in fields. Once the message field is non-empty, the bitmaps and texts are packed into a
 * GreetingDetails and passed back to the activity. The host must implement
 * OnFragmentInteractionListener and be an AppCompatActivity.
 */
package com.valvavan.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.valvavan.R;
import com.valvavan.ui.activity.GreetingsActivity;
import com.valvavan.ui.util.DigitsInputFilter;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ui.beans.GreetingDetails;
import com.valvavan.ui.beans.WishTemplateUI;
import com.valvavan.utilities.CommonUtility;

public class ComposeGreetingFragment extends DialogFragment {
    private static final String TAG = ComposeGreetingFragment.class.getSimpleName();
    /**
     * Both are captured in setupViews; dialog is what the toolbar's navigation click dismisses.
     */
    Dialog dialog;
    Activity activity;
    GreetingsActivity greetingsActivity;
    /**
     * Set to true after a card image is shown from a local path or a Picasso load succeeds, and to
     * false after a Picasso error.
     */
    boolean imageLoaded = false;
    /**
     * Kept until submit. Null means nothing was added, and the close buttons reset them to null.
     */
    Bitmap userPhotoBitmap, signatureBitmap;
    /**
     * Stored by setSelectedDetails and handed unchanged to showMyGreetingFragment on submit.
     */
    WishTemplateUI selectedImage, selectedMessage;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.nameET)
    EditText nameET;
    @BindView(R.id.selectedET)
    EditText selectedET;
    @BindView(R.id.ownET)
    EditText ownET;
    @BindView(R.id.selectedCard)
    ImageView selectedCard;
    @BindView(R.id.addPhotoLbl)
    TextView addPhotoLbl;
    @BindView(R.id.closeBtn)
    ImageView closeBtn;
    @BindView(R.id.signCloseBtn)
    ImageView signCloseBtn;
    @BindView(R.id.addSignLbl)
    TextView addSignLbl;
    @BindView(R.id.signature)
    ImageView signature;
    @BindView(R.id.userPhoto)
    ImageView userPhoto;
    @BindView(R.id.createBtn)
    Button createBtn;
    private OnFragmentInteractionListener listener;

    public ComposeGreetingFragment() {
        // Required empty public constructor
    }

    /**
     * This is the only place greetingsActivity is set. With the no-argument constructor it stays
     * null, and the null checks below then skip picking, logging and submission.
     */
    @SuppressLint("ValidFragment")
    public ComposeGreetingFragment(GreetingsActivity gArg) {
        greetingsActivity = gArg;
    }

    /**
     * One anonymous listener per view, dispatched on the clicked view's id; a view reacts only if
     * its id has a case here.
     */
    private void attachClickListener(View anyView) {
        anyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.signature:
                        CommonUtility.startSignature(greetingsActivity);
                        break;
                    case R.id.closeBtn:
                        // Removing the photo hides its close button, shows the add label again,
                        // drops the bitmap so that submit sends null, and paints the image white.
                        closeBtn.setVisibility(View.GONE);
                        addPhotoLbl.setVisibility(View.VISIBLE);
                        userPhotoBitmap = null;
                        userPhoto.setImageDrawable(ContextCompat.getDrawable(greetingsActivity, R.color.white));
                        break;
                    case R.id.userPhoto:
                        if (greetingsActivity != null) {
                            // Target 1 is passed for the user photo, while the add button in
                            // GreetingImagesFragment passes 2.
                            greetingsActivity.setPickTarget(1);
                            greetingsActivity.checkPermissionsAndPick();
                        }
                        break;
                    // Tapping the label starts the same pick as tapping the photo itself.
                    case R.id.addPhotoLbl:
                        if (greetingsActivity != null) {
                            greetingsActivity.setPickTarget(1);
                            greetingsActivity.checkPermissionsAndPick();
                        }
                        break;
                    // Mirrors the photo close case for the signature: the label comes back and
                    // signatureBitmap becomes null.
                    case R.id.signCloseBtn:
                        signCloseBtn.setVisibility(View.GONE);
                        addSignLbl.setVisibility(View.VISIBLE);
                        signatureBitmap = null;
                        signature.setImageDrawable(ContextCompat.getDrawable(greetingsActivity, R.color.white));
                        break;
                    case R.id.createBtn:
                        // Submits only when validateInput passes, which checks the template
                        // message field alone.
                        if (validateInput()) {
                            submitGreeting();
                        }
                        break;
                }
            }
        });
    }

    /**
     * An id of -1 marks a template whose imageUrl is a local file path, which is decoded directly.
     * Any other id is treated as a relative path appended to CommonUtility.getImageUrlPath() and
     * loaded through Picasso. For example, id 5 with imageUrl "a.jpg" loads getImageUrlPath() +
     * "a.jpg". Nothing is loaded when checkIfNull flags the url.
     */
    private void loadTemplateImage(WishTemplateUI selectedImage) {
        if (!CommonUtility.checkIfNull(selectedImage.getImageUrl())) {
            if (selectedImage.getId() != -1) {
                loadSelectedCard(CommonUtility.getImageUrlPath() + selectedImage.getImageUrl());
            } else if (selectedImage.getId() == -1) {
                setSelectedCardFromPath(selectedImage.getImageUrl());
            }
        }
    }

    /**
     * Must run after ButterKnife.bind, since it dereferences ownET, selectedET and toolbar.
     */
    private void setupViews() {
        dialog = getDialog();
        activity = getActivity();
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new DigitsInputFilter(2);
        // the length filter replaces the digits filter, so only the length limit applies
        fArray[0] = new InputFilter.LengthFilter(70);
        ownET.setFilters(fArray);
        // The template message field allows 250 characters, against 70 for the user's own text.
        CommonUtility.setEditTextMaxLength(selectedET, 250);
        setupToolbar();
        if (greetingsActivity != null) {
            // Records a page-view log entry, but only when the activity reference was supplied.
            greetingsActivity.getCommonService().saveAppLog(UiHelper.createAppLogEntry(greetingsActivity.getUserId(), "GREETING_COMPOSE_PAGE_N"));
        }
    }

    /**
     * Listeners are attached after setupViews. The template stored earlier by setSelectedDetails
     * is then applied again, now that selectedCard and selectedET are bound; before binding, that
     * method could only store it.
     */
    private void setupListeners() {
        attachClickListener(signature);
        attachClickListener(createBtn);
        attachClickListener(userPhoto);
        attachClickListener(closeBtn);
        attachClickListener(addPhotoLbl);
        attachClickListener(signCloseBtn);
        setSelectedDetails(selectedImage, selectedMessage);
    }

    /**
     * Text fields are sent trimmed. The photo and signature bitmaps may be null when none was
     * added. Nothing is submitted while greetingsActivity is null.
     */
    private void submitGreeting() {
        if (greetingsActivity == null) {
            return;
        }
        GreetingDetails greetingDetails = new GreetingDetails();
        greetingDetails.setGreetMsg(UiHelper.getTrimmedText(selectedET));
        greetingDetails.setOwnGreetMsg(UiHelper.getTrimmedText(ownET));
        greetingDetails.setSignature(signatureBitmap);
        greetingDetails.setUserImage(userPhotoBitmap);
        greetingDetails.setName(UiHelper.getTrimmedText(nameET));
        // The stored template objects travel along with the composed details; this fragment does
        // not dismiss itself here.
        greetingsActivity.showMyGreetingFragment(selectedImage, selectedMessage, greetingDetails);

    }

    /**
     * Decodes the file synchronously on the calling thread. A null bitmap leaves both the card and
     * imageLoaded unchanged, and greetingsActivity must be set even though the decode does not use
     * it.
     */
    private void setSelectedCardFromPath(String path) {
        if (!CommonUtility.checkIfNull(path) && greetingsActivity != null) {
            Bitmap bitmap = CommonUtility.getImageFromPath(path);
            if (bitmap != null) {
                imageLoaded = true;
                CommonUtility.logMsg(TAG, "setUserImage bitmap != null)==>" + path);
                if (selectedCard != null) {
                    selectedCard.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * The host activity is cast to AppCompatActivity, so any other host throws ClassCastException.
     * The navigation icon is cancel_arrow tinted white with SRC_ATOP, and tapping it dismisses the
     * dialog.
     */
    private void setupToolbar() {
        AppCompatActivity appCompatActivity = ((AppCompatActivity) getActivity());
        appCompatActivity.setSupportActionBar(toolbar);
        appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appCompatActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.cancel_arrow);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        appCompatActivity.getSupportActionBar().setHomeAsUpIndicator(upArrow);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        toolbar.setTitle(getString(R.string.compose_greet));
    }

    /**
     * Stores the bitmap in every case, but shows it and swaps the add label for the close button
     * only when the signature view is bound.
     */
    public void setSignature(Bitmap signatureBitmap) {
        this.signatureBitmap = signatureBitmap;
        if (signature != null) {
            signature.setImageBitmap(signatureBitmap);
            signCloseBtn.setVisibility(View.VISIBLE);
            addSignLbl.setVisibility(View.GONE);
        }
    }

    /**
     * Either argument may be null and is then ignored, keeping the earlier value. setupListeners
     * calls this again with the stored fields, so calling it before the views exist is enough to
     * have the template shown.
     */
    public void setSelectedDetails(WishTemplateUI selectedImage, WishTemplateUI selectedMessageTemplate) {
        if (selectedImage != null) {
            CommonUtility.logMsg(TAG, "setSelectedDetails selectedImage==>" + selectedImage.toString());
            this.selectedImage = selectedImage;
            loadTemplateImage(selectedImage);
        }
        if (selectedMessageTemplate != null) {
            CommonUtility.logMsg(TAG, "setSelectedDetails selectedMessageTemplate ==>" + selectedMessageTemplate.toString());
            this.selectedMessage = selectedMessageTemplate;
            // The message text is copied only when the template has text and selectedET is bound.
            if (!CommonUtility.checkIfNull(selectedMessageTemplate.getTextMsg())) {
                if (selectedET != null)
                    selectedET.setText(selectedMessageTemplate.getTextMsg());
            }
        }
    }

    /**
     * Does nothing before the views are bound or when checkIfNull flags the url. Picasso loads
     * asynchronously, shows news_loading meanwhile and news_default on failure, and its callback
     * updates imageLoaded.
     */
    public void loadSelectedCard(String url) {
        if (!CommonUtility.checkIfNull(url) && selectedCard != null) {
            com.squareup.picasso.Picasso.with(greetingsActivity).load(url)
                    .placeholder(ContextCompat.getDrawable(greetingsActivity, R.drawable.news_loading))
                    .error(ContextCompat.getDrawable(greetingsActivity, R.drawable.news_default))
                    .into(selectedCard, new Callback() {
                        @Override
                        public void onSuccess() {
                            imageLoaded = true;
                        }

                        @Override
                        public void onError() {
                            imageLoaded = false;
                        }
                    });
        }

    }

    /**
     * Only selectedET is checked; the user's own text, name, photo and signature may all be empty.
     * When the trimmed message is empty, it shows the enter_msg toast and returns false.
     */
    public boolean validateInput() {
        boolean validData = false;
        if (UiHelper.getTrimmedText(selectedET).isEmpty()) {
            UiHelper.showToastRes(greetingsActivity, R.string.enter_msg, Toast.LENGTH_SHORT);

        } else {
            validData = true;
        }
        return validData;
    }

    /**
     * A null bitmap is ignored, so a failed decode keeps the current photo. It must be called only
     * after onCreateView, because userPhoto, closeBtn and addPhotoLbl are used without null
     * checks.
     */
    public void setUserPhoto(Bitmap bitmap) {
        if (bitmap != null) {
            this.userPhotoBitmap = bitmap;
            userPhoto.setImageBitmap(bitmap);
            closeBtn.setVisibility(View.VISIBLE);
            addPhotoLbl.setVisibility(View.GONE);
        }
    }

    public void setUserImagePath(String path) {
        if (!CommonUtility.checkIfNull(path)) {
            loadUserImageFromPath(path);
        }
    }

    public void setUserImage(Bitmap bitmap) {
        setUserPhoto(bitmap);
    }

    /**
     * inSampleSize 2 decodes at half the width and height, a quarter of the pixels; a 4000x3000
     * file becomes a 2000x1500 bitmap. decodeFile returns null for an unreadable file, which
     * setUserPhoto then ignores.
     */
    public void loadUserImageFromPath(String path) {
        if (!CommonUtility.checkIfNull(path)) {
            CommonUtility.logMsg(TAG, "setUserImage imageUrl==>" + path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            CommonUtility.logMsg(TAG, "setUserImage bitmap != null)==>" + path);

            setUserPhoto(bitmap);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface throws at once.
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
        // Turns on menu callbacks so that onPrepareOptionsMenu runs and can hide the language
        // item.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Views must be bound before setupViews, and setupViews runs before setupListeners.
        View view = inflater.inflate(R.layout.compose_creating_layout, container, false);
        ButterKnife.bind(this, view);
        setupViews();
        setupListeners();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            // Expects the menu to contain language_spinner with a Spinner action view, and hides
            // both the item and the spinner.
            MenuItem languageMenuItem = menu.findItem(R.id.language_spinner);
            Spinner languageSpinner = (Spinner) MenuItemCompat.getActionView(languageMenuItem);
            languageMenuItem.setVisible(false);
            languageSpinner.setVisibility(View.GONE);
        }
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Has no methods; onAttach only checks that the host implements it.
     */
    public interface OnFragmentInteractionListener {
    }
}
