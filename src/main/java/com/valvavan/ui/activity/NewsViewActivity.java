/*
 * Shows a grid of news items for one category and, when an item is tapped, posts its position on
 * the default EventBus and closes. onCreate wires the services over one database helper, then
 * reads the category, query id and language from the intent and preferences, then starts a
 * LoadNewsTask. That task reads the count and the list on a worker thread and trims the list to
 * whole grid rows. Back on the main thread it either binds a NewsGridAdapter or shows the
 * empty-state layout. newsContents is the state shared between the worker step and the main-thread
 * step.
 */
package com.valvavan.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.NewsCommonDao;
import com.valvavan.dao.UserDao;
import com.valvavan.services.CommonService;
import com.valvavan.services.NewsCommonService;
import com.valvavan.services.UserService;
import com.valvavan.ui.adapters.NewsGridAdapter;
import com.valvavan.ui.util.CrashHandler;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ui.beans.ContentBean;
import com.valvavan.ui.beans.NewsPosition;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.ws.CommonWebService;
import com.valvavan.ws.NewsWebservice;
import com.valvavan.ws.UserWebservice;

import java.util.ArrayList;
import java.util.List;

public class NewsViewActivity extends android.support.v7.app.AppCompatActivity {
    Context context = this;

    @SuppressWarnings("Convert2Diamond")
    List<ContentBean> newsContents = new ArrayList<ContentBean>();
    AppDao commonDao;
    ValvavanDbHelper dbHelper;
    NewsCommonDao newsDao;
    GridView gridView;
    UserProfile userProfile;
    /**
     * Overwritten by readIntentExtras before any load starts; the value 0 selects news from every
     * category.
     */
    int catId = 1;
    /**
     * Read from the SelectedQueryId extra and passed to both DAO list queries, but not to the
     * count query.
     */
    int queryId = 0;
    String categoryName;
    LoadNewsTask loadTask;
    UserService userService;
    CommonService commonService;
    NewsCommonService newsCommonService;
    Toolbar toolbar;
    RelativeLayout loadingLayout;
    ProgressBar progressBar;
    UiHelper prefsHelper;
    int userId;
    /**
     * Language id for every DAO query, read from the news_lang_pref preferences with 1 as the
     * default.
     */
    int newsLangId;
    NewsGridAdapter gridAdapter;
    TextView messageView;

    private void initialize() {
        /** Load the grid view with images*/
        setupGridAdapter();
        // Needs gridView from readIntentExtras and newsCommonService from initServices, so it must
        // run after both.
        setGridItemClickListener();

    }

    private void setGridItemClickListener() {
        // The grid position is what gets posted, so the receiver must index the list in the order
        // the DAO returned it. Items trimmed off a last partial row can never be picked.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            final NewsPosition newsPosition = new NewsPosition(true, position);
            CommonUtility.logMsg("NewsViewActivity", "uiInitialization newsPosition" + newsPosition.toString());
            de.greenrobot.event.EventBus.getDefault().post(newsPosition);
            // Sets the fade-in and slide-out-top animation for the close that follows.
            NewsViewActivity.this.overridePendingTransition(R.anim.abc_fade_in,R.anim.abc_slide_out_top);
            NewsViewActivity.this.finish();
        });
    }

    /**
     * Setup regional grid adapter
     */
    private void setupGridAdapter() {
        CommonUtility.logMsg("NewsViewActivity", "setGridViewAdapter");
        // Cancelling with interruption keeps an earlier load from delivering its results, because
        // a cancelled AsyncTask skips onPostExecute. onCreate starts the first load, so loadTask
        // is still null at that point.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadNewsTask();
        loadTask.execute();
    }

    /**
     * Setup toolbar with title and navigation
     */
    private void setupToolbar() {
        toolbar.setTitleTextColor(ContextCompat.getColor
                (context, R.color.white));
        toolbar.setTitle(categoryName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

    }

    /**
     * onPreExecute shows the progress bar, doInBackground runs loadNewsContents off the main
     * thread, and onPostExecute passes the result to showResults.
     */
    class LoadNewsTask extends AsyncTask<Void, Void, Void> {
    /**
     * The system calls this to perform work in a worker thread and delivers it the parameters given to AsyncTask.execute()
     * @param voids void
     * @return void
     */
    protected Void loadNewsContents(Void... voids) {
        // A count of zero or less skips the list query altogether and leaves newsContents as it
        // was.
        int totalCount = getCategoryContentCount(catId);
        List<ContentBean> categoryContentsList;
        categoryContentsList = new ArrayList<ContentBean>();
        if (totalCount > 0) {
            categoryContentsList = getContentsForCategory(catId);
            // The count also holds local and breaking news, which the list leaves out.
            totalCount = categoryContentsList.size();
            // Items left over after filling whole rows. With 10 items and a column count of 3,
            // limit is 1 and the first 9 items are shown; a list that divides evenly is shown
            // whole.
            int limit = totalCount % getResources().getInteger(R.integer.news_grid_numOfColums);
            if (limit != 0) {
                // subList returns a view backed by categoryContentsList.
                newsContents = categoryContentsList.subList(0, totalCount - limit);
            } else
                newsContents = categoryContentsList;
        }
        return null;
    }

    protected void showResults(Void aVoid) {
        progressBar.setVisibility(View.GONE);
        final int gridListSz = newsContents.size();
        // An empty newsContents, from a zero count or an empty query, leaves the grid without an
        // adapter and shows loadingLayout instead.
        if (gridListSz > 0) {
            loadingLayout.setVisibility(View.GONE);
            CommonUtility.logMsg("NewsViewActivity", "setGridViewAdapter" + gridListSz);

            gridAdapter = new NewsGridAdapter(NewsViewActivity.this, newsContents, 1);
            gridView.setAdapter(gridAdapter);
        } else
            loadingLayout.setVisibility(View.VISIBLE);

        super.onPostExecute(aVoid);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadNewsContents(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        showResults(aVoid);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground, so the spinner stays up for the whole
        // query.
        progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }
}

    /**
     * Get news content List for selected category
     * @param categoryId int
     * @return List<ContentBean>
     */
    public List<ContentBean> getContentsForCategory(int categoryId) {
        // Besides returning the list, this method assigns newsContents itself, so the caller's
        // later trim replaces the field again.
        newsContents = new ArrayList<ContentBean>();
        switch (categoryId) {
            // Category id 0 asks for news across all categories; any other id asks for that
            // category alone.
            case 0:
                newsContents = getAllNewsContentList();
                break;
            default:
                newsContents = getCategoryNewsContentList(categoryId);
                break;
        }
        return newsContents;

    }

    /**
     * Get News Category Content Count From DB
     *
     * @param categoryId int
     * @return int
     */
    public int getCategoryContentCount(int categoryId) {
        // Counts by language and category only; queryId plays no part in the count.
        return newsCommonService.getCatNewsContentCountFromDao(newsLangId, categoryId);
    }

    /**
     * This method gets the NewsContentList from DAO
     * @param categoryId int
     * @return List<ContentBean>
     */
    public List<ContentBean> getCategoryNewsContentList(int categoryId) {
        List<ContentBean> categoryNewsContentList;
        categoryNewsContentList = new ArrayList<ContentBean>();
        // newsLangId and queryId come from readIntentExtras, which must have run before this call.
        categoryNewsContentList = newsCommonService.getCategoryNewsContentListFromDao(newsLangId, categoryId, queryId);
        return categoryNewsContentList;
    }

    /**
     * Initialize services and DAOs
     */
    public void initServices() {
        // Every service below shares one ValvavanDbHelper, which must exist before any DAO. An
        // app-log entry tagged NEWSGRID is saved on each creation.
        prefsHelper = new UiHelper();
        // The profile loads first because its user id tags the app-log entry at the end of this
        // method.
        userProfile = prefsHelper.loadUserProfile(context);
        userId = userProfile.getUserId();
        dbHelper = new ValvavanDbHelper(context.getApplicationContext());
        commonDao = new AppDao(dbHelper);
        commonService = new CommonService();
        commonService.setCommonDao(commonDao);
        userService = new UserService();
        commonService.setCommonWs(new CommonWebService());
        userService.setUserWs(new UserWebservice());
        userService.setUserDao(new UserDao(dbHelper));
        userService.setCommonService(commonService);
        newsDao = new NewsCommonDao(dbHelper);
        // newsDao uses the same AppDao instance that commonService holds for its database
        // operations.
        newsDao.setDatabaseOperations(commonDao);
        newsCommonService = new NewsCommonService();
        newsCommonService.setNewsCommonDao(newsDao);
        newsCommonService.setNewsWebservice(new NewsWebservice());
        commonService.saveAppLog(UiHelper.createAppLogEntry(userProfile.getUserId(), "NEWSGRID"));
    }

    /**
     * Read Category Id and Name from Intent Extras
     */
    public void readIntentExtras() {
        Bundle b = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, and a 0 here makes the load cover every
        // category.
        catId = b.getInt("SelectedCatId");
        categoryName = b.getString("CategoryName");
        newsLangId = new UiHelper().getIntPrefInstance(context, "news_lang_pref", "newsSelectedLangId", 1);
        queryId = b.getInt("SelectedQueryId");
        CommonUtility.logMsg("NewsViewActivity", "uiInitialization " + queryId);
        // These lookups only work after setContentView, which onCreate calls before this method.
        gridView = (GridView) findViewById(R.id.gridView);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        messageView = (TextView) findViewById(R.id.messageView2);
        loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Called only after the toolbar is found and categoryName is read, since it uses both.
        setupToolbar();

    }

    /**
     * This method gets the NewsContentList of all categories from DAO
     *
     * @return List<ContentBean>
     */
        public List<ContentBean> getAllNewsContentList() {
        List<ContentBean> newsAllContentList;
        newsAllContentList = new ArrayList<ContentBean>();
        newsAllContentList = newsCommonService.getAllNewsContentListFromDao(newsLangId, queryId);
        return newsAllContentList;
    }
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before anything else, so a crash during setup reaches CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        super.onCreate(savedInstanceState);
        UiHelper.setStatusBarColor(context, R.color.steelBlueDark);
        setContentView(R.layout.activity_news_view);
        initServices();
        readIntentExtras();
        // Must come last, because the load it starts needs the services and the values and views
        // set by the two calls before it.
        initialize();

    }

}
