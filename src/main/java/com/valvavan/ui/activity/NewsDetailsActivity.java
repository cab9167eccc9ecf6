/*
 * onCreate wires the news services over one database helper, reads language, category and starting
 * item from the intent, builds the views and category spinner, shows the pager, registers with the
 * greenrobot EventBus and may start a sync. Every list change goes through showNews, which builds
 * a new list and a new NewsDetailsAdapter over it, has the adapter load the items for categoryId,
 * and jumps to the item with the requested pub id. Read marks come from the pager listener, or
 * from showPage when the page does not change. The adapter reaches back through the public getters
 * for services, ids, token, sort type and views.
 */
package com.valvavan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.NewsCommonDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.services.NewsCommonService;
import com.valvavan.ui.adapters.NewsDetailsAdapter;
import com.valvavan.ui.beans.ContentBean;
import com.valvavan.ui.beans.NewsCategory;
import com.valvavan.ui.beans.NewsPosition;
import com.valvavan.ui.util.CrashHandler;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.utilities.VerticalViewPager;
import com.valvavan.ws.NewsWebservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The news pager: one vertical page per news item of the chosen language and category, read from
 * the local database. Pages are marked read as they are shown, and NewsDetailsAdapter syncs more
 * news every fifth page. The grid (NewsViewActivity) and DataSyncService hand back NewsPosition
 * events: a position to show, or none to reload after a sync.
 */
public class NewsDetailsActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Both the spinner's first entry and the default category name, so a pager opened without
     * CATEGORYNAME starts on spinner entry 0.
     */
    static final String ALL_NEWS = "All News";

    /**
     * The activity itself, kept as a field so inner listeners can pass it as the context.
     */
    Context context = this;
    NewsCommonDao newsDao;
    NewsCommonService newsCommonService;
    int userId;
    String authToken;

    int languageId;
    int categoryId;
    String categoryName;
    /** The sort type of the lists (0: newest first), also handed to the grid. */
    int sortType = 0;
    /**
     * Stays -1 until setLastSyncPosition is called; this class only stores it, through its
     * accessors.
     */
    int lastSyncPosition = -1;

    View headerView;
    TextView newCountView;
    ProgressBar progressBar;
    VerticalViewPager viewPager;
    List<String> categoryNames = new ArrayList<String>();

    NewsDetailsAdapter adapter;
    List<ContentBean> newsList = new ArrayList<ContentBean>();

    private void initServices() {
        userId = UiHelper.loadUserProfile(context).getUserId();
        // Null when the preference was never stored.
        authToken = UiHelper.getStringPrefInstance(context, "user_preference", "authCode", null);
        ValvavanDbHelper dbHelper = new ValvavanDbHelper(context.getApplicationContext());
        newsDao = new NewsCommonDao(dbHelper);
        newsDao.setDatabaseOperations(new AppDao(dbHelper));
        newsCommonService = new NewsCommonService();
        newsCommonService.setNewsCommonDao(newsDao);
        newsCommonService.setNewsWebservice(new NewsWebservice());
    }

    /**
     * The language comes from a notification (NewsLanguageId), else from the chosen one. Started
     * from the dashboard without extras, the pager shows all news.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // The stored choice is read only when the extra is absent, and the default 1 applies only
        // when no choice was stored either.
        languageId = intent.getIntExtra("NewsLanguageId",
                UiHelper.getIntPrefInstance(context, "news_lang_pref", "newsSelectedLangId", 1));
        // Defaults to 0 when the extra is missing.
        categoryId = intent.getIntExtra("NewsCategoryId", 0);
        categoryName = intent.getStringExtra("CATEGORYNAME");
        // Only a missing extra falls back here; a name that is not among the categories is kept
        // and later maps to spinner entry 0.
        if (categoryName == null) {
            categoryName = ALL_NEWS;
        }
    }

    private void initViews() {
        headerView = findViewById(R.id.headerLayout);
        newCountView = (TextView) findViewById(R.id.newCount);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        viewPager = (VerticalViewPager) findViewById(R.id.newsPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // adapter is read when the event fires, so after showNews replaces it, the new
                // adapter receives the marks.
                adapter.markAsRead(position);
            }
        });
        Button gridButton = (Button) findViewById(R.id.gridButton);
        gridButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGrid();
            }
        });
        // Runs last in initViews and needs languageId and newsCommonService, so readIntentExtras
        // and initServices must come first.
        setupCategories();
    }

    /** "All News" and the categories of the language; choosing one shows its news. */
    private void setupCategories() {
        Spinner categorySpinner = (Spinner) findViewById(R.id.categorySpinner);
        // Appended on every call, so this method must run only once or the entries would repeat.
        categoryNames.add(ALL_NEWS);
        for (NewsCategory category : newsCommonService.getNewsCategoryListFromDaoBylanguageId(languageId)) {
            categoryNames.add(category.getCategoryName());
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, categoryNames);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(spinnerAdapter);
        // indexOf returns -1 for a name not in the list, and max turns that into 0, All News. When
        // the spinner reports this initial selection, the check below skips a name that matches. A
        // name that does not match, such as a category absent from this language, switches the
        // pager to All News.
        categorySpinner.setSelection(Math.max(0, categoryNames.indexOf(categoryName)));
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String name = categoryNames.get(position);
                if (!name.equals(categoryName)) {
                    categoryName = name;
                    categoryId = resolveCategoryId(name);
                    showNews(-1);
                    // Syncs, without the progress bar, only when the chosen category has nothing
                    // stored.
                    if (newsList.isEmpty()) {
                        syncNews(false);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Builds the pager for the current category and shows the item with this pub id (the first
     * item when it is not in the list).
     */
    private void showNews(int pubId) {
        // A new list object is handed to the new adapter before it is filled, so the adapter and
        // newsList share one list.
        newsList = new ArrayList<ContentBean>();
        adapter = new NewsDetailsAdapter(this, newsList, categoryName);
        // Filled after the adapter exists, because the loading method belongs to the adapter.
        newsList.addAll(adapter.loadContentList(categoryId));
        viewPager.setAdapter(adapter);
        showPage(UiHelper.getNewsPosition(pubId, newsList, 0));
    }

    private void showPage(int position) {
        // The pager reports only a change of page, which marks it read (initViews).
        if (position == viewPager.getCurrentItem() && position < newsList.size()) {
            adapter.markAsRead(position);
        }
        // false jumps to the page without the scroll animation.
        viewPager.setCurrentItem(position, false);
    }

    /** Fetches news of the category from the server; the first sync shows its progress. */
    private void syncNews(boolean showProgress) {
        // Without internet nothing happens, and the progress bar is never shown.
        if (UiHelper.hasInternet(context)) {
            if (showProgress) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // The progress bar shown here is hidden by hideProgress, which onNewsSynced calls
            // after reloading.
            adapter.syncNews(showProgress);
        }
    }

    private void openGrid() {
        Intent intent = new Intent(context, NewsViewActivity.class);
        intent.putExtra("SelectedCatId", categoryId);
        intent.putExtra("CategoryName", categoryName);
        // The grid receives sortType under the SelectedQueryId key.
        intent.putExtra("SelectedQueryId", sortType);
        startActivity(intent);
    }

    /** A grid tap shows that item; an event without a position reloads after a sync. */
    public void onEventMainThread(NewsPosition newsPosition) {
        if (newsPosition.getPosition() != null) {
            // Used directly as a pager index; it is not matched by pub id.
            showPage(newsPosition.getPosition());
        } else {
            onNewsSynced();
        }
    }

    /** Reloads the list after a sync and stays on the item shown. */
    public void onNewsSynced() {
        // The pub id is read before showNews replaces newsList. An empty list passes -1, the same
        // value onCreate uses when no item was requested.
        int pubId = newsList.isEmpty() ? -1 : newsList.get(viewPager.getCurrentItem()).getPubId();
        showNews(pubId);
        hideProgress();
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public TextView getNewCountView() {
        return newCountView;
    }

    public View getHeaderView() {
        return headerView;
    }

    public VerticalViewPager getViewPager() {
        return viewPager;
    }

    public NewsCommonService getNewsManager() {
        return newsCommonService;
    }

    public NewsCommonDao getNewsHelper() {
        return newsDao;
    }

    public int getLanguageId() {
        return languageId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public int getUserId() {
        return userId;
    }

    public String getSelectedCategory() {
        return categoryName;
    }

    public int resolveCategoryId(String name) {
        return newsCommonService.getCategoryIdBasedOnName(name);
    }

    public int getLastSyncPosition() {
        return lastSyncPosition;
    }

    public void setLastSyncPosition(int lastSyncPosition) {
        this.lastSyncPosition = lastSyncPosition;
    }

    /** The statuses of the news asked from the server. */
    public List<String> getNewsStatus() {
        // A new mutable list on each call, so a caller can change it without affecting later
        // calls.
        return new ArrayList<String>(Arrays.asList("Published"));
    }

    /** The sort type of the all-news list. */
    public int getAllNewsCategoryIds() {
        return sortType;
    }

    public List<ContentBean> getCategoryNewsList(int categoryId) {
        // Reads from the local database through the service; language and sort type come from the
        // activity, and only the category varies per call.
        return newsCommonService.getCategoryNewsContentListFromDao(languageId, categoryId, sortType);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a grant, the adapter shares the position it recorded as pending; a denial does
        // nothing.
        if (requestCode == 106 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            adapter.shareScreen(adapter.getPendingPosition());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate, so a crash during creation also goes to CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        initServices();
        readIntentExtras();
        initViews();
        // Needs viewPager and the spinner from initViews; -1 is used when no item was requested.
        showNews(getIntent().getIntExtra("News_pubid", -1));
        // Registered only after the adapter and newsList exist, because every event handler uses
        // them.
        de.greenrobot.event.EventBus.getDefault().register(this);
        // Opened after choosing languages (with progress) or from a notification it syncs at once,
        // otherwise only when nothing is stored yet.
        boolean firstSync = getIntent().getBooleanExtra("NewsFirstSync", false);
        // newsList is checked after showNews, so it reflects what the database holds for the
        // category; only a first sync shows progress.
        if (firstSync || getIntent().getBooleanExtra("NewsBackSync", false) || newsList.isEmpty()) {
            syncNews(firstSync);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event is delivered to the activity while it
        // is torn down.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
