/*
 * Runs a greeting screen that shows a header built from the first personality record, then walks
 * the user through a chain of full-screen dialog fragments: images, then text, then compose, then
 * the finished greeting. onCreate binds the views, reads the page name, builds the services and
 * DAOs, logs the page view and starts PersonalityTask, in that order. Background tasks load
 * templates, personality data and saved wishes. Their results are routed back to whichever
 * fragment field is currently set. Images picked from the camera or the gallery come back through
 * onActivityResult and go to the compose or images fragment, chosen by pickTarget. Saving a
 * greeting needs a logged-in, phone-verified user; otherwise the login screen is opened.
 */
package com.valvavan.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.WishDao;
import com.valvavan.services.CommonService;
import com.valvavan.services.GreetingServices;
import com.valvavan.ui.beans.GreetingDetails;
import com.valvavan.ui.beans.PersonalityUI;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.beans.UserWishesUI;
import com.valvavan.ui.beans.WishTemplateUI;
import com.valvavan.ui.fragment.ComposeGreetingFragment;
import com.valvavan.ui.fragment.GreetingImagesFragment;
import com.valvavan.ui.fragment.GreetingTextFragment;
import com.valvavan.ui.fragment.MyGreetingFragment;
import com.valvavan.ui.util.CrashHandler;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.ws.GreetingWebservice;
import com.valvavan.ws.beans.WishLanguageBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GreetingsActivity extends android.support.v7.app.AppCompatActivity
        implements ComposeGreetingFragment.OnFragmentInteractionListener, GreetingImagesFragment.OnFragmentInteractionListener,
            GreetingTextFragment.FragmentInteractionListener, MyGreetingFragment.OnFragmentInteractionListener {
    @BindView(R.id.toolbar)
    Toolbar toolbars;
    @BindView(R.id.imageLayout)
    RelativeLayout imageLayout;
    @BindView(R.id.greetingImage)
    ImageView imageView;
    @BindView(R.id.imageTitle)
    TextView imageTitle;
    @BindView(R.id.messageView)
    TextView messageView;
    @BindView(R.id.sendWishes)
    Button sendWishes;

    /**
     * Each show method replaces these with a new instance, and dismissFragments sets them back to
     * null. That is why every use checks them for null first.
     */
    GreetingImagesFragment imagesFragment;
    GreetingTextFragment textFragment;
    ComposeGreetingFragment composeFragment;
    MyGreetingFragment myGreetingFragment;
    /**
     * Set by showPersonality. UserWishesTask uses it for the person id, and fetches the
     * personality again if it is still null.
     */
    PersonalityUI personality;

    Activity activity;
    UserProfile userProfile;
    CommonService commonService;
    WishDao greetingsDao;
    GreetingServices greetingServices;
    AppDao commonDao;
    ValvavanDbHelper dbHelper;

    /**
     * Read from the "user_preference" preferences with a null default, and passed to every
     * web-service call the tasks make.
     */
    String authCode;
    String pageName;
    String userName;
    String phoneNumber;
    int userId;
    /**
     * Chooses where a picked image goes: 1 routes it to composeFragment, 2 to imagesFragment. Any
     * other value drops the result. It is only changed through setPickTarget.
     */
    int pickTarget;
    UiHelper uiHelper;

    /**
     * Each of the three dialogs belongs to one task: loadingDialog to PersonalityTask,
     * templateDialog to TemplatesTask and sendingDialog to UserWishesTask.
     */
    ProgressDialog loadingDialog;
    ProgressDialog templateDialog;
    ProgressDialog sendingDialog;
    /**
     * Stored when the camera is launched and read back in onActivityResult, because the camera
     * branch takes the image from this path, not from the result intent.
     */
    Uri cameraUri;

    AlertDialog pickerDialog;

    /**
     * Kept so that starting a task again cancels the previous run first.
     */
    PersonalityTask personalityTask;
    UserWishesTask wishesTask;
    TemplatesTask templateTask;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public GreetingServices getGreetingServices() {
        return greetingServices;
    }

    public CommonService getCommonService() {
        return commonService;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before any setup, so a failure during the rest of onCreate also reaches
        // CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.activity_greetings);
        // Must come before logPageView, whose setupToolbar uses toolbars and imageLayout.
        ButterKnife.bind(this);

        readIntentExtras();
        // Must precede logPageView, which needs commonService and userId.
        initDependencies();
        logPageView();

        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            // Looks only at the first grant result. Picking is retried only if the compose or
            // images fragment is visible; otherwise the grant has no further effect.
            case 110:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (composeFragment != null && composeFragment.isVisible()) {
                        checkPermissionsAndPick();
                    } else if (imagesFragment != null && imagesFragment.isVisible()) {
                        checkPermissionsAndPick();
                    }
                }
                break;

            case 106:
                // Code 106 hands over to myGreetingFragment.shareGreeting whenever that fragment
                // exists.
                if (myGreetingFragment != null) {
                    myGreetingFragment.shareGreeting();
                }
                break;

            default:
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 11 is the request openLogin starts. When the login screen returns RESULT_OK,
            // the finished greeting is captured.
            case 11:
                if (resultCode == RESULT_OK) {
                    if (myGreetingFragment != null) {
                        myGreetingFragment.captureScreen();
                    }
                }
                break;
            case 111:
                CommonUtility.logMsg("onActivityResult", "onActivityResult==>PICK_FROM_CAMERA" + data);
                if (resultCode == RESULT_OK) {
                    // The image is read from cameraUri, not from data. For compose it is decoded
                    // at half size first. For the images page the path goes to setGreetingImage,
                    // which opens the text fragment.
                    if (cameraUri != null) {
                        CommonUtility.logMsg("onActivityResult", "onActivityResult==>PICK_FROM_CAMERA COMPOSE_PAGE" + cameraUri.getPath());
                        if (composeFragment != null && composeFragment.isVisible() && pickTarget == 1) {
                            CommonUtility.logMsg("onActivityResult", "onActivityResult==>PICK_FROM_CAMERA COMPOSE_PAGE" + data);
                            Bitmap bitmap = decodeBitmap(cameraUri.getPath());
                            composeFragment.setUserImage(bitmap);
                        } else if (imagesFragment != null && imagesFragment.isVisible() && pickTarget == 2) {
                            CommonUtility.logMsg("onActivityResult", "onActivityResult==>PICK_FROM_CAMERA GREET_IMAGE_PAGE" + data);
                            setGreetingImage(cameraUri.getPath());
                        }
                    }
                }
                break;
            case 2:
                CommonUtility.logMsg("onActivityResult", "onActivityResult==>PICK_FROM_FILE" + data);
                if (resultCode == RESULT_OK) {
                    if ((data != null)) {
                        Uri selectedImage = data.getData();
                        // Asks the media provider for the file path stored in the MediaStore DATA
                        // column of the chosen item.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        // Get the cursor
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        // A file:// answer has no provider (no cursor): the file is its path.
                        String picturePath = selectedImage.getPath();
                        if (cursor != null) {
                            // Move to first row
                            cursor.moveToFirst();

                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            picturePath = cursor.getString(columnIndex);
                            cursor.close();
                        }
                        // Unlike the camera branch, compose receives the path here, not a decoded
                        // bitmap.
                        if (composeFragment != null && composeFragment.isVisible() && pickTarget == 1) {
                            composeFragment.setUserImagePath(picturePath);
                        } else if (imagesFragment != null && imagesFragment.isVisible() && pickTarget == 2) {
                            setGreetingImage(picturePath);
                        }
                    }
                }
                break;

            case 120:
                if (composeFragment != null && data != null) {
                    // Decodes the "byteArray" extra into the signature bitmap. It is kept only if
                    // it decodes and its Base64 form passes CommonUtility.checkIfNull as non-null.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data.getByteArrayExtra("byteArray"), 0, data.getByteArrayExtra("byteArray").length);

                    if (bitmap != null && !CommonUtility.checkIfNull(CommonUtility.convertBitmapToBase64(bitmap))) {
                        composeFragment.setSignature(bitmap);
                    }
                }
                break;

            default:
        }
    }

    /**
     * Both DAOs share one ValvavanDbHelper, and greetingsDao reaches tables through commonDao, so
     * commonDao must exist first.
     */
    private void initDependencies() {
        // userId, userName and phoneNumber are copied once here. saveWishes reloads the profile so
        // that it checks the current phone-verified flag.
        uiHelper = new UiHelper();
        userProfile = uiHelper.loadUserProfile(activity);
        authCode = new UiHelper().getStringPrefInstance(activity, "user_preference", "authCode", null);
        userId = userProfile.getUserId();
        userName = userProfile.getUserName();
        phoneNumber = userProfile.getPhoneNumber();

        dbHelper = new ValvavanDbHelper(activity);
        commonDao = new AppDao(dbHelper);
        commonService = new CommonService();
        commonService.setCommonDao(commonDao);

        // greetingServices gets the web service here and the DAO at the end, once the DAO has its
        // table access.
        greetingServices = new GreetingServices();
        greetingServices.setGreetingService(new GreetingWebservice());

        greetingsDao = new WishDao(dbHelper);
        greetingsDao.setTableAccess(commonDao);
        greetingServices.setGreetingsDao(greetingsDao);
    }

    private void initViews() {
        bindSendWishes(sendWishes);
        fetchPersonality();
    }

    private void fetchPersonality() {
        // Starts the task only when checkInternetOrToast passes. Any earlier PersonalityTask is
        // cancelled first.
        if (UiHelper.checkInternetOrToast(activity)) {
            if (personalityTask != null) {
                personalityTask.cancel(true);
            }
            personalityTask = new PersonalityTask();
            personalityTask.execute();
        }
    }

    private void readIntentExtras() {
        // Must be set before initDependencies, which passes activity to UiHelper and ValvavanDbHelper.
        activity = this;
        Intent extras = getIntent();
        if (extras != null) {
            pageName = extras.getStringExtra("PAGE_NAME");
        }
    }

    private void logPageView() {
        setupToolbar();
        commonService.saveAppLog(UiHelper.createAppLogEntry(userId, "GREETING_MAIN_PAGE_N"));
    }

    private void setupToolbar() {
        toolbars.setTitleTextColor(getResources().getColor(R.color.white));
        // pageName gets a default here, but the toolbar title always comes from the greetings
        // string resource.
        if (CommonUtility.checkIfNull(pageName)) {
            pageName = "Greetings";
        }
        toolbars.setTitle(getResources().getString(R.string.greetings));

        setSupportActionBar(toolbars);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow behaves exactly like the back key.
        toolbars.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        imageLayout.getLayoutParams().height = UiHelper.getOffsetForScreenSize(screenHeight, this);
        // Leaves the header at half the display height; for example, a 1920 px display gives 960
        // px.
        imageLayout.getLayoutParams().height = screenHeight / 2;
    }

    /**
     * Uses only the first element, so callers must pass a non-empty list; PersonalityTask checks
     * this. The image URL is the relative path prefixed with CommonUtility.getImageUrlPath(). A
     * missing name hides the title, and a missing description falls back to default_greet_desc.
     */
    private void showPersonality(List<PersonalityUI> details) {
        PersonalityUI model = details.get(0);
        if (model != null) {
            personality = model;
            CommonUtility.logMsg("setPersonalityDetails ", "PersonalityUI==>" + model.toString());

            if (!CommonUtility.checkIfNull(model.getImageUrl())) {
                String imageURL = CommonUtility.getImageUrlPath() + model.getImageUrl();
                loadImage(imageURL);
            }

            if (!CommonUtility.checkIfNull(model.getName())) {
                imageTitle.setText(model.getName());
            } else {
                imageTitle.setVisibility(View.GONE);
            }
            if (CommonUtility.checkIfNull(model.getDesc())) {
                messageView.setText(getString(R.string.default_greet_desc));
            } else {
                messageView.setText(model.getDesc());

            }
        }
    }

    public void loadImage(String url) {
        if (!CommonUtility.checkIfNull(url)) {
            CommonUtility.logMsg("setImage==>", "imageUrl=>" + url);
            // Picasso shows the loading drawable while fetching and news_default on failure. Both
            // callbacks do nothing.
            com.squareup.picasso.Picasso.with(this).load(url).placeholder(ContextCompat.getDrawable(this, R.drawable.loading))
                    .error(ContextCompat.getDrawable(this, R.drawable.news_default)).into(imageView,
                    new com.squareup.picasso.Callback() {
                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
        }
    }

    private void bindSendWishes(Button button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.sendWishes:
                        showImagesFragment();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * First step of the chain. A new images dialog is shown, then image templates are loaded;
     * TemplatesTask hands them to this fragment in onPostExecute.
     */
    public void showImagesFragment() {
        FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
        imagesFragment = new GreetingImagesFragment(this);
        imagesFragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme2);
        imagesFragment.show(fragTransaction, "Tag");

        loadTemplates("Image");
    }

    /**
     * template is either a server template or the local-image model built by setGreetingImage.
     * Text templates load in the background, while the chosen template is set at once.
     */
    public void showTextFragment(WishTemplateUI template) {
        FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
        textFragment = new GreetingTextFragment(this);
        textFragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme2);
        textFragment.show(fragTransaction, "Tag");

        loadTemplates("Text");
        if (textFragment != null) {
            textFragment.setSelectedTemplate(template);
        }
    }

    /**
     * Carries both the chosen image template and the chosen text template forward to the compose
     * step.
     */
    public void showComposeFragment(WishTemplateUI template, WishTemplateUI textTemplate) {
        FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
        composeFragment = new ComposeGreetingFragment(this);
        composeFragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme2);
        composeFragment.show(fragTransaction, "Tag");

        if (composeFragment != null) {
            composeFragment.setSelectedDetails(template, textTemplate);
        }
    }

    /**
     * Last step. details holds what was composed, together with the two templates chosen earlier.
     */
    public void showMyGreetingFragment(WishTemplateUI template, WishTemplateUI textTemplate, GreetingDetails details) {
        FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
        myGreetingFragment = new MyGreetingFragment(this);
        myGreetingFragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme2);
        myGreetingFragment.show(fragTransaction, "Tag");

        if (myGreetingFragment != null) {
            myGreetingFragment.setGreetingData(template, textTemplate, details);
        }
    }

    /**
     * The picker dialog opens only when CommonUtility.checkPermissions reports both permissions.
     * After a grant, onRequestPermissionsResult code 110 calls this again.
     */
    public void checkPermissionsAndPick() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (CommonUtility.checkPermissions(this, permissions)) {
            showPickImageDialog();
        }
    }

    public void loadTemplates(String type) {
        // There is a single templateTask, so starting a text load cancels a pending image load. A
        // cancelled AsyncTask skips onPostExecute, so the older result never reaches a fragment.
        if (templateTask != null) {
            templateTask.cancel(true);
        }
        templateTask = new TemplatesTask();
        templateTask.execute(type);

    }

    /**
     * Puts a local file path where a template normally keeps its URL, with id -1. The text
     * fragment then receives it like any selected template.
     */
    public void setGreetingImage(String picturePath) {
        CommonUtility.logMsg("loadGreetingImage==>", "picturePath==>" + picturePath);
        WishTemplateUI model = new WishTemplateUI();
        model.setImageUrl(picturePath);
        model.setId(-1);
        showTextFragment(model);
    }

    public Bitmap decodeBitmap(String imgPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves each dimension: a 4000x3000 photo decodes as 2000x1500, a
        // quarter of the pixels. decodeFile returns null when the file cannot be decoded.
        options.inSampleSize = 2;

        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        if (bitmap == null) {
            return null;
        }
        return bitmap;
    }

    private void showPickImageDialog() {
        CommonUtility.logMsg("TEST", "alertForPickImage");
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertLayout = inflater.inflate(R.layout.alert_profile_pic, null);

        final LinearLayout cameraLayout = (LinearLayout) alertLayout.findViewById(R.id.cameraLay);
        final LinearLayout fileLayout = (LinearLayout) alertLayout.findViewById(R.id.fileLay);

        bindPickOption(cameraLayout);
        bindPickOption(fileLayout);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertLayout);

        // Kept in pickerDialog so that the option click handlers can dismiss it.
        pickerDialog = builder.show();
    }

    public void setPickTarget(int imageTarget) {
        this.pickTarget = imageTarget;
    }

    public void bindPickOption(final LinearLayout layout) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera option launches the camera only if camera permission is held, and
                // stores the returned URI; otherwise it asks for the permission. The gallery
                // option launches directly. The dialog closes in every case.
                switch (layout.getId()) {
                    case R.id.cameraLay:
                        if (CommonUtility.checkCameraPermission(activity)) {
                            cameraUri = CommonUtility.pickFromCamera(activity);
                        } else {
                            CommonUtility.requestCameraPermission(activity);
                        }
                        break;
                    case R.id.fileLay:
                        CommonUtility.pickFromGallery(activity);
                        break;
                    default:
                        break;
                }
                pickerDialog.dismiss();
            }
        });
    }

    public void saveWishes(UserWishesUI details) {
        // Saving needs a positive userId and a phone-verified profile, re-read now. Otherwise a
        // "loginFree" flag is stored and login opens; its result comes back through request code
        // 11.
        if (userId > 0 && uiHelper.loadUserProfile(activity).getPhoneVerified()) {
            if (UiHelper.checkInternetOrToast(activity)) {
                if (wishesTask != null) {
                    wishesTask.cancel(true);
                }
                wishesTask = new UserWishesTask();
                wishesTask.execute(details);
            }
        } else {
            UiHelper.putBooleanPref(GreetingsActivity.this, "loginFree", true, "user_preference");
            openLogin();
        }
    }

    public GreetingTextFragment getTextFragment() {
        return textFragment;
    }

    public void openLogin() {
        Intent intent = new Intent(activity, UserProfileActivity.class);
        UiHelper.putIntPref(activity, "Login", 1, "user_preference");
        intent.putExtra("Login", 1);
        intent.putExtra("SkipBtn", false);
        startActivityForResult(intent, 11);
    }

    public void dismissFragments() {
        // Each reference is set to null after dismissing, so later callbacks and tasks skip
        // fragments that are gone.
        if (imagesFragment != null) {
            imagesFragment.dismiss();
            imagesFragment = null;
        }
        if (textFragment != null) {
            textFragment.dismiss();
            textFragment = null;
        }
        if (composeFragment != null) {
            composeFragment.dismiss();
            composeFragment = null;
        }
        if (myGreetingFragment != null) {
            myGreetingFragment.dismiss();
            myGreetingFragment = null;
        }
    }

    public PersonalityUI getPersonality() {
        return personality;
    }

    public class PersonalityTask extends AsyncTask<Void, Void, List<PersonalityUI>> {
        @Override
        protected List<PersonalityUI> doInBackground(Void... voids) {
            // Prefers cached personality JSON from preferences and parses it with Gson. The
            // TypeToken is needed to keep the List element type. With no cached JSON, the
            // personality is fetched from the web service.
            String personalityData = UiHelper.getStringPref(activity, "SYNC_GREET_PERSONALITY", "Greetings", null);
            List<PersonalityUI> list = CommonUtility.checkIfNull(personalityData) ? greetingServices.getPersonality(userProfile, authCode) :
                    new Gson().fromJson(personalityData, new TypeToken<List<PersonalityUI>>() {
                    }.getType());

            // Also fills the wish-language table, but only while it is empty and the fetch returns
            // at least one entry.
            if (greetingServices.getGreetLanguageCount() == 0) {
                List<WishLanguageBean> languageList = greetingServices.getWishLanguage(userProfile, authCode);
                if (languageList != null && languageList.size() > 0) {
                    greetingServices.saveGreetLanguage(languageList);
                }
            }
            return list;
        }

        @Override
        protected void onPreExecute() {
            loadingDialog = UiHelper.createProgressDialogWithMessage(GreetingsActivity.this, getString(R.string.pleaseWait));
        }

        @Override
        protected void onPostExecute(List<PersonalityUI> personalities) {
            super.onPostExecute(personalities);
            // A null or empty result leaves the header as it is. The loading dialog is dismissed
            // in both cases.
            if (personalities != null && personalities.size() > 0) {
                showPersonality(personalities);
            }
            UiHelper.dismissProgress(loadingDialog);
        }
    }

    public class TemplatesTask extends AsyncTask<String, Void, List<WishTemplateUI>> {

        /**
         * Set in doInBackground and read in onPostExecute, which AsyncTask runs after the
         * background step has finished.
         */
        String templateType;

        @Override
        protected List<WishTemplateUI> doInBackground(String... values) {
            if (values != null && values.length > 0) {
                templateType = values[0];
                // Stored templates of this type are used first. Otherwise, when online, they are
                // fetched, saved, and read back from the database, so both paths return the stored
                // rows. It returns null with no type argument, when offline, or when the fetch is
                // empty.
                if (greetingServices.getGreetingTemplateCountByType(templateType) > 0) {
                    CommonUtility.logMsg("LoadImages", "getGreetingTemplateCountByType==>" + greetingServices.getGreetingTemplateCountByType(templateType));
                    return greetingServices.getGreetTemplateByLanguageAndType(null, templateType);
                } else if (UiHelper.hasInternet(activity)) {
                    List<WishTemplateUI> list = greetingServices.getWishTemplate(templateType, userProfile, authCode, null);
                    if (list != null && list.size() > 0) {
                        CommonUtility.logMsg("LoadImages", "doInBackground==>" + list.toString());
                        greetingServices.saveGreetTemplate(list);
                        // Now return from DB
                        return greetingServices.getGreetTemplateByLanguageAndType(null, templateType);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<WishTemplateUI> templates) {
            super.onPostExecute(templates);
            if (templates != null && templates.size() > 0) {
                // The type is matched without regard to case. The images fragment also has its own
                // progress dialog closed here.
                if (templateType.equalsIgnoreCase("Image")) {
                    if (imagesFragment != null) {
                        imagesFragment.showTemplates(templates);
                        UiHelper.dismissProgress(imagesFragment.getProgressDialog());
                    }
                } else if (templateType.equalsIgnoreCase("Text")) {
                    if (textFragment != null) {
                        textFragment.onTemplatesLoaded(templates);
                    }
                }
            } else {
                // With nothing loaded, the fragment still gets a null list so it learns that
                // loading has ended.
                if (templateType.equalsIgnoreCase("Image")) {
                    if (imagesFragment != null) {
                        imagesFragment.showTemplates(null);
                        UiHelper.dismissProgress(imagesFragment.getProgressDialog());
                    }
                } else if (templateType.equalsIgnoreCase("Text")) {
                    if (textFragment != null) {
                        textFragment.onTemplatesLoaded((List<WishTemplateUI>) null);
                    }
                }
            }
            UiHelper.dismissProgress(templateDialog);
            // If nothing of this type is stored even now, checkInternetOrToast gives its offline
            // toast.
            if (greetingServices.getGreetingTemplateCountByType(templateType) == 0) {
                UiHelper.checkInternetOrToast(activity);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            templateDialog = UiHelper.createProgressDialogWithMessage(activity, activity.getString(R.string.pleaseWait));
        }
    }

    public class UserWishesTask extends AsyncTask<UserWishesUI, Void, UserWishesUI> {

        @Override
        protected UserWishesUI doInBackground(UserWishesUI... params) {
            // When myGreetingFragment exists, the greeting it builds replaces the argument passed
            // to execute.
            UserWishesUI model = null;
            if (myGreetingFragment != null) {
                model = myGreetingFragment.buildUserWishes();
                params = new UserWishesUI[]{model};
            }

            PersonalityUI person = personality;
            // Falls back to fetching the personality. An empty or failed fetch ends the task with
            // null, so nothing is saved.
            if (person == null) {
                List<PersonalityUI> list = greetingServices.getPersonality(userProfile, authCode);
                if (list == null || list.size() == 0) {
                    return null;
                }
                person = list.get(0);
            }
            if (params != null && params.length > 0) {
                model = params[0];
                model.setPersonId(person.getId());
                model.setUserId(userProfile.getUserId());
                // The model is stamped with the person id and the profile's user id, then replaced
                // by what saveGreetings returns.
                model = greetingServices.saveGreetings(model, userProfile, authCode);
            }
            return model;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            sendingDialog = UiHelper.createProgressDialogWithMessage(activity, activity.getString(R.string.pleaseWait));
        }

        @Override
        protected void onPostExecute(UserWishesUI model) {
            super.onPostExecute(model);
            if (model != null) {
                // Shows the server message when there is one, and saved_successfully otherwise.
                // The share button appears only once the saved model has an id.
                if (!CommonUtility.checkIfNull(model.getMsg())) {
                    UiHelper.showToast(activity, model.getMsg(), Toast.LENGTH_SHORT);
                } else {
                    UiHelper.showToastRes(activity, R.string.saved_successfully, Toast.LENGTH_SHORT);
                }

                if (myGreetingFragment != null && model.getId() != null) {
                    myGreetingFragment.showShareButton(model);
                }
            }
            UiHelper.dismissProgress(sendingDialog);
        }
    }
}
