package com.valvavan.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.NewsCommonDao;
import com.valvavan.dao.UserDao;
import com.valvavan.services.CommonService;
import com.valvavan.services.NewsCommonService;
import com.valvavan.services.UserService;
import com.valvavan.ui.beans.DeviceInfoBean;
import com.valvavan.ui.beans.LanguageBean;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.util.LoginTask;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.VerticalViewPager;
import com.valvavan.ws.CommonWebService;
import com.valvavan.ws.NewsWebservice;
import com.valvavan.ws.UserWebservice;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity class to display login options
 * <p>
 * This activity is used to direct user to register or login based on the
 * option the user opts for.
 */
public class LoginActivity extends Activity {

    /**
     * Log tag used by startSplashActivity and buildUserProfile.
     */
    String tag = LoginActivity.class.getSimpleName();
    Context context = this;
    List<LanguageBean> languageBeans = new ArrayList<>();
    private TextView[] dotViews;
    private int dotCount;
    private ArrayList<Integer> pageList;
    private LinearLayout dotsContainer;
    private LinearLayout swipeMsgLayout;
    private VerticalViewPager viewPager;
    LoginPagerAdapter pagerAdapter;
    RelativeLayout mainLayout;
    Button signButton;
    Button loginButton;
    Button continueButton;
    UserService userService;
    UserProfile userProfile;
    UiHelper appUtils;
    CommonService commonService;
    TextView termsText;
    TextView privacyText;
    TextView pageCountText;
    TextView signUpText;
    TextView skipText;

    int userId;
    UserProfile savedProfile;
    AppDao commonDao;
    NewsCommonService newsCommonService;
    NewsCommonDao newsDao;
    String authCode;
    ListView languageList;

    DeviceInfoBean deviceInfo;

    /**
     * Method to set up all the common onClick listeners for Buttons
     * <p>
     * This method sets up onClick listeners for Sign In, Log In and
     * Continue Buttons.
     *
     * @param button   Button on which we set the onClick Listener
     * @param optionId Option ID to indicate the purpose of the button
     */
    private void bindButtonClick(Button button, final int optionId) {
        // Login (0) opens UserProfileActivity in login mode, sign-in (1) goes through openSignUp
        // like the sign-up text. Continue (2) bypasses UserProfileActivity and goes through
        // startSplashActivity.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserProfileActivity.class);
                switch (optionId) {
                    case 0://LOGIN
                        // The option is stored in the "user_preference" file and also passed as an
                        // intent extra, so it is available from either place.
                        UiHelper.putIntPref(context, "Login", optionId, "user_preference");
                        intent.putExtra("Login", optionId);
                        startActivity(intent);
                        break;
                    case 1://SIGNIN
                        openSignUp();
                        break;
                    case 2:// CONTINUE
                        startSplashActivity();
                        break;
                }
            }
        });
    }

    /**
     * Method to set up onClick listeners for Text Views
     * <p>
     * This method sets up onClick listeners for Sign Up and Skip
     * Text Views.
     *
     * @param textView TextView on which we set the onClick Listener
     */
    private void bindTextClick(final TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches on the view id, so one listener serves both text views; any other id
                // does nothing.
                switch (textView.getId()) {
                    case R.id.signUpTv:
                        openSignUp();
                        break;
                    case R.id.skipTv:
                        // When the helper returns false, nothing more happens here. The result
                        // then arrives in onRequestPermissionsResult under request code 104, which
                        // calls startSplashActivity.
                        if(UiHelper.requestPermissionIfNeeded(LoginActivity.this,Manifest.permission.GET_ACCOUNTS,R.string.account_permission,104,13)) {
                            startSplashActivity();
                        }else {
                            return;
                        }
                        break;
                }
            }
        });
    }


    /**
     * Method to initialize all the layout view elements
     */
    private void initViews() {
        viewPager = (VerticalViewPager) findViewById(R.id.viewPager);
        dotsContainer = (LinearLayout) findViewById(R.id.viewPagerCountDots);
        swipeMsgLayout = (LinearLayout) findViewById(R.id.swipeMsg);
        mainLayout = (RelativeLayout) findViewById(R.id.main);
        signButton = (Button) findViewById(R.id.signBtn);
        loginButton = (Button) findViewById(R.id.loginBtn);
        continueButton = (Button) findViewById(R.id.countinueBtn);
        signUpText = (TextView) findViewById(R.id.signUpTv);
        skipText = (TextView) findViewById(R.id.skipTv);

        // Building a list of view pages
        pageList = new ArrayList<>();
        // The adapter never reads these values, only the list size. The size sets the page count,
        // the number of dots and which page counts as last.
        pageList.add(1);
        pageList.add(2);
        pageList.add(3);
        pageList.add(4);
        pageList.add(5);

        pageCountText = (TextView) findViewById(R.id.pageCount);
        // The total of 5 is written out here and in onPageSelected, so it has to be kept equal to
        // the size of pageList.
        pageCountText.setText("1/5");
        termsText = (TextView) findViewById(R.id.termsAndCondition);
        privacyText = (TextView) findViewById(R.id.privacyPolicy);
    }

    /**
     * Method to set up the dots which indicate which view page is selected
     */
    private void setupDots() {
        // Needs pagerAdapter, so setupViewPager must run first. An empty page list would make
        // dotViews[0] throw.
        dotCount = pagerAdapter.getCount();
        dotViews = new TextView[dotCount];
        for (int i = 0; i < dotCount; i++) {
            dotViews[i] = new TextView(this);
            dotViews[i].setText(Html.fromHtml("&#8226;"));
            dotViews[i].setTextSize(30);
            dotViews[i].setPadding(2, 0, 2, 0);
            dotViews[i].setTextColor(ContextCompat.getColor(context, R.color.white));
            dotsContainer.addView(dotViews[i]);
        }
        // The first dot is enlarged and coloured to match item 0, which setupViewPager selects.
        dotViews[0].setTextSize(40);
        dotViews[0].setTextColor(ContextCompat.getColor(context, R.color.steelBlueDark));
    }

    /**
     * Method to call all the other initialisation methods
     */
    private void initAll() {
        // Order matters: setupViewPager creates pagerAdapter, which setupDots reads.
        setupViewPager();
        setupDots();
        // These ids must match the cases in bindButtonClick: 1 sign-in, 0 login, 2 continue.
        bindButtonClick(signButton, 1);
        bindButtonClick(loginButton, 0);
        bindButtonClick(continueButton, 2);
        bindTextClick(signUpText);
        bindTextClick(skipText);

    }

    /**
     * Adapter class to set up the view page for Login Form
     * <p>
     * This adapter class displays the form for Login and sets
     * the appropriate background from the drawable based on the
     * page selected
     */
    public class LoginPagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;
        private ArrayList<Integer> pageList;

        /**
         * Constructor for Adapter class
         *
         * @param pageList List of view pages
         */
        public LoginPagerAdapter(ArrayList<Integer> pageList) {
            this.pageList = pageList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added; the object is that same view.
            View view = (View) object;
            ((ViewPager) container).removeView(view);
        }

        @Override
        public int getCount() {
            return this.pageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.login_view_pager_item, container, false);

            TextView pageNumberView = (TextView) view.findViewById(R.id.PageNumber);
            // languageList holds the list from whichever page was instantiated last, which is not
            // necessarily the page on screen.
            languageList = (ListView) view.findViewById(R.id.languageList);
            // The background is chosen by position, not by the value stored in pageList.
            UiHelper.setBackgroundCompat(pageNumberView,getHelpImage(position));
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are identified by their own view, because instantiateItem returns the view
            // itself.
            return view == (View) object;
        }
    }

    /**
     * Method to set up ViewPager
     */
    private void setupViewPager() {
        pagerAdapter = new LoginPagerAdapter(pageList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so position 2 shows "3/5".
                pageCountText.setText((position + 1) + "/5");
                // On the last page (position 4 of five) Continue is shown and the swipe hint,
                // sign-up and skip are hidden. Any other page reverses this.
                if ((position + 1) == pageList.size()) {
                    continueButton.setVisibility(View.VISIBLE);
                    swipeMsgLayout.setVisibility(View.GONE);
                    signUpText.setVisibility(View.GONE);
                    skipText.setVisibility(View.GONE);
                    if (languageList != null) {
                    }
                } else {
                    signUpText.setVisibility(View.VISIBLE);
                    skipText.setVisibility(View.VISIBLE);
                    continueButton.setVisibility(View.GONE);
                    swipeMsgLayout.setVisibility(View.VISIBLE);
                    if (languageList != null) {
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Prepares image from drawables based on the selected position
     *
     * @param position Position of the selected page
     */

    public Drawable getHelpImage(int position) {

        // splash_screen is the fallback for any position outside 0 to 4, so a sixth page would
        // show it.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.splash_screen);

        switch (position) {
            case 0:
                drawable = ContextCompat.getDrawable(context, R.drawable.valvavan_help);
                break;
            case 1:
                drawable = ContextCompat.getDrawable(context, R.drawable.taxi_help);
                break;
            case 2:
                drawable = ContextCompat.getDrawable(context, R.drawable.salon_help);
                break;
            case 3:
                drawable = ContextCompat.getDrawable(context, R.drawable.blood_help);
                break;
            case 4:
                drawable = ContextCompat.getDrawable(context, R.drawable.news_help);
                break;
        }

        return drawable;
    }

    /**
     * Method to initialise all services
     */
    void initServices() {
        appUtils = new UiHelper();
        ValvavanDbHelper dbHelper = new ValvavanDbHelper(context);
        UserDao userDao = new UserDao(dbHelper);
        // UserDao writes through its own AppDao, a separate instance from commonDao, but both
        // share dbHelper.
        userDao.setWriter(new AppDao(dbHelper));
        commonDao = new AppDao(dbHelper);
        userService = new UserService();
        userService.setUserWs(new UserWebservice());
        userService.setUserDao(userDao);
        appUtils = new UiHelper();
        commonService = new CommonService();
        commonService.setCommonWs(new CommonWebService());
        // loadSavedProfile reads appUtils, so appUtils must be assigned before this line.
        userProfile = loadSavedProfile();
        appUtils = new UiHelper();
        savedProfile = appUtils.loadUserProfile(context);
        userId = savedProfile.getUserId();
        authCode = appUtils.getStringPrefInstance(context, "user_preference", "authCode", null);
        commonService.setCommonDao(commonDao);
        userService.setCommonService(commonService);
        newsDao = new NewsCommonDao(dbHelper);
        newsDao.setDatabaseOperations(commonDao);
        newsCommonService = new NewsCommonService();
        newsCommonService.setNewsCommonDao(newsDao);
        newsCommonService.setNewsWebservice(new NewsWebservice());
        deviceInfo = CommonUtility.getDeviceInfo();
    }


    /**
     * onClick listener for SignUp TextView
     * <p>
     * This method stores the status of FirstUse and opens
     * UserProfileActivity when SignUPTextView onClick is called
     */
    public void openSignUp() {
        // Sign-up sets loginFree to false and firstTime to true, while startSplashActivity sets
        // firstTime to false.
        UiHelper.putBooleanPref(context, "loginFree", false, "user_preference");
        Intent intent = new Intent(context, UserProfileActivity.class);
        UiHelper.putIntPref(context, "Login", 1, "user_preference");
        intent.putExtra("Login", 1);
        // SkipBtn true keeps the skip link, as its default does.
        intent.putExtra("SkipBtn", true);
        startActivity(intent);
        UiHelper.putBooleanPref(context, "firstTime", true, "user_preference");
    }

    /**
     * onClick listener for SkipText button
     * <p>
     * This method starts the login task with the device profile and
     * stores the firstTime flag into sharedPreferences.
     * This method is also called by ContinueButton
     */
    public void startSplashActivity() {
        // Without a connection only a toast is shown: no LoginTask runs and firstTime is left
        // unchanged.
        if (UiHelper.checkInternetOrToast(context)) {
            CommonUtility.logMsg(tag, "callSplashActivity");
            new LoginTask(this).execute(buildUserProfile());
            // execute returns before the task finishes, so firstTime is set to false even if the
            // login later fails.
            UiHelper.putBooleanPref(context, "firstTime", false, "user_preference");

        } else {

            UiHelper.showToast(context, context.getString(R.string.noInternet), Toast.LENGTH_LONG);
        }
    }

    UserProfile loadSavedProfile() {
        return appUtils.loadUserProfile(context);
    }


    public UserProfile buildUserProfile() {
        UserProfile userProfile = new UserProfile();
        try {
            // The device profile always uses user id 0.
            userProfile.setUserId(0);
            userProfile.setEmailId(CommonUtility.getEmail(context));
            userProfile.setImei1(CommonUtility.getImei(context)[0]);
            // On a fresh profile this keeps an existing driver id or sets 0 when it is null.
            userProfile.setDriverId(userProfile.getDriverId() != null ? userProfile.getDriverId() : 0);
            userProfile.setDeviceCompany(deviceInfo.getManufacturer());
            userProfile.setDeviceModel(deviceInfo.getModel());
            userProfile.setOsVersion(deviceInfo.getAndroidVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonUtility.logMsg(tag, "callSplashActivity" + userProfile.toString());
        return userProfile;
    }


    public UserService getUserService() {
        return userService;
    }

    public UiHelper getAppUtils() {
        return appUtils;
    }

    public CommonService getCommonService() {
        return commonService;
    }

    /**
     * Method called when the activity first loads
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        try {
            initServices();
            initViews();
            // initServices must run first because it sets userProfile. A saved profile with a
            // positive id goes straight to SplashActivity and skips initAll, so the pager and
            // listeners are never set up.
            if (null != userProfile && userProfile.getUserId() > 0) {
                getAppUtils().startActivityClearTop(this, SplashActivity.class);
            } else {
                initAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method called when an instance of the activity pauses
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Granted or not, each request continues the same way: 101 opens sign-up and 104 runs the
        // skip flow. Other codes are ignored.
        switch (requestCode) {
            case 101: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openSignUp();
                } else {
                    openSignUp();
                }
                return;
            }
            case 104: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startSplashActivity();
                } else {
                    startSplashActivity();
                }
                return;
            }
        }
    }

    /**
     * Method called when an instance of the activity resumes
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

}
