/*
 * Lets the user choose the languages for news and then opens the news screen. onCreate wires the
 * database helper, DAOs, web services and services, logs an app entry, finds the views and loads
 * the language list. Languages come straight from the local store, or, when the store holds none,
 * LoadLanguagesTask fetches them from the web service, saves them and reads them back. The load
 * button saves the chosen languages. It then opens news at once if categories are already
 * available, or first runs SaveCategoriesTask to fetch and save them.
 */
package com.valvavan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.NewsCommonDao;
import com.valvavan.dao.UserDao;
import com.valvavan.services.CommonService;
import com.valvavan.services.NewsCommonService;
import com.valvavan.services.UserService;
import com.valvavan.ui.adapters.NewsLanguageAdapter;
import com.valvavan.ui.beans.LanguageBean;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.util.CrashHandler;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ws.CommonWebService;
import com.valvavan.ws.NewsWebservice;
import com.valvavan.ws.UserWebservice;

import java.util.ArrayList;
import java.util.List;

public class NewsPrefferedLanguage extends android.support.v7.app.AppCompatActivity {

    Context context = this;
    ValvavanDbHelper dbHelper;
    NewsCommonService newsCommonService;
    NewsCommonDao newsDao;
    CommonService commonService;

    UserService userService;
    UserProfile userProfile;
    AppDao commonDao;
    UiHelper appUtils;
    int userId;
    LoadLanguagesTask loadLanguagesTask;
    String authCode;
    ListView languageList;
    Button loadNewsButton;
    Toolbar toolbar;
    NewsLanguageAdapter languageAdapter;
    /**
     * Cleared and replaced on the background thread by LoadLanguagesTask, then read on the UI
     * thread by showFetchedLanguages once the task posts its result.
     */
    List<LanguageBean> languageBeans = new ArrayList<>();
    List<String> languageNames = new ArrayList<>();
    ProgressBar progressBar;

    /**
     * Kept so that a repeated click cancels a still-running save before a new one starts.
     */
    SaveCategoriesTask saveCategoriesTask;

    /**
     * Method to initialize view elements
     */
    private void initViews() {
        languageList = (ListView) findViewById(R.id.languageList);
        loadNewsButton = (Button) findViewById(R.id.loadNewsBtn);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        progressBar = (ProgressBar) findViewById(R.id.downloadImage);
        setupToolbar();

    }

    private void setupToolbar() {
        toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.white));
        toolbar.setTitle(context.getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set on the line above, so these calls need
        // setSupportActionBar to run first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Method to load the language list
     */
    private void loadData() {
        showLanguagesOrFetch();


    }

    /**
     * Method to start LoadLanguageTask
     */
    public void loadLanguages(boolean fromWs) {
        // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so a superseded task
        // never rebuilds the list or hides the progress bar.
        if (loadLanguagesTask != null) {
            loadLanguagesTask.cancel(true);
        }
        loadLanguagesTask = new LoadLanguagesTask();
        // fromWs becomes params[0] in loadLanguagesInBackground; true fetches from the web service
        // and saves before reading the DAO, while false only rereads the DAO.
        loadLanguagesTask.execute(fromWs);
    }

    /**
     * Method to initialise all the required services
     */
    public void initServices() {
        appUtils = new UiHelper();
        // userId and authCode come from the saved profile and preferences; authCode is null when
        // no value is stored, and both are passed to the web fetches.
        userProfile = appUtils.loadUserProfile(context);
        userId = userProfile.getUserId();
        authCode = appUtils.getStringPrefInstance(context, "user_preference", "authCode", null);
        // Built on the application context rather than the activity, and shared by every DAO
        // created below.
        dbHelper = new ValvavanDbHelper(context.getApplicationContext());
        commonDao = new AppDao(dbHelper);

        commonService = new CommonService();
        commonService.setCommonDao(commonDao);
        commonService.setCommonWs(new CommonWebService());

        userService = new UserService();
        userService.setUserWs(new UserWebservice());
        userService.setUserDao(new UserDao(dbHelper));
        userService.setCommonService(commonService);

        newsDao = new NewsCommonDao(dbHelper);
        newsDao.setDatabaseOperations(commonDao);
        newsCommonService = new NewsCommonService();
        newsCommonService.setNewsCommonDao(newsDao);
        newsCommonService.setNewsWebservice(new NewsWebservice());
        // Runs only after all services are wired, so the rest of onCreate can use them.
        commonService.saveAppLog(UiHelper.createAppLogEntry(userId, "NEWSLANG"));
    }

    /**
     * Method to show languages or fetch from webservice
     */

    public void showLanguagesOrFetch() {

        // A count of 0 starts a web fetch with the progress bar shown. Any other count, for
        // example 3, builds the adapter from the stored list on the spot, without a task.
        if (newsCommonService.getNewsLanguageCountFromDao() == 0) {
            loadLanguages(true);
        } else {
            languageAdapter = new NewsLanguageAdapter(this, newsCommonService.getNewsLanguageListFromDao());
            languageList.setAdapter(languageAdapter);
            // The load button gets its listener only once an adapter exists, so clicks made while
            // languages are still loading do nothing.
            setupLoadButton();
        }

    }

    /**
     * Method to show languages fetched from webservice
     */
    public void showFetchedLanguages() {
        languageAdapter = new NewsLanguageAdapter(this, languageBeans);
        languageList.setAdapter(languageAdapter);
        setupLoadButton();
    }

    /**
     * on click listener for load news button
     */
    public void setupLoadButton() {
        loadNewsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // When checkInternetOrToast returns false, the click ends here without saving
                // anything.
                if (UiHelper.checkInternetOrToast(context)) {
                    if (languageAdapter != null) {
                        // With no language active, the user is asked to select one. Otherwise the
                        // selections are saved before the category check decides the next screen.
                        if (languageAdapter.countActive() != 0) {
                            languageAdapter.saveSelections();
                            // A count above zero means categories are already available, so news
                            // opens directly. Otherwise they are fetched and saved first, and news
                            // opens when the task finishes.
                            if (newsCommonService.getNewsCatListCountWsCount() > 0) {
                                openNewsDetails();
                            } else {
                                if (saveCategoriesTask != null) {
                                    saveCategoriesTask.cancel(true);
                                }
                                saveCategoriesTask = new SaveCategoriesTask();
                                saveCategoriesTask.execute();
                            }
                        } else {
                            UiHelper.showToast(context, context.getString(R.string.select_language), Toast.LENGTH_SHORT);
                        }
                    }
                }
            }

        });
    }

    /**
     * Method to start NewsDetailsActivity
     */
    public void openNewsDetails() {
        // Stores true under this key in "news_lang_pref" before news opens.
        UiHelper.putBooleanPref(context, "NewsPrefferdLanuage", true, "news_lang_pref");
        Intent intent = new Intent(context, NewsDetailsActivity.class);
        // Together with finish() below, this keeps the language screen off the back stack once
        // news is shown.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("NewsPosition", 1);
        intent.putExtra("Flag", 2);
        intent.putExtra("NewsCategoryId", 0);
        intent.putExtra("CATEGORYNAME", "All News");
        intent.putExtra("NewsFirstSync", true);
        intent.putExtra("NewsBackSync", false);
        context.startActivity(intent);
        finish();
    }

    /**
     * Method to get newsCommonService
     */
    public NewsCommonService getNewsManager() {
        return newsCommonService;
    }

    /**
     * Async Task class to save news categories and open the news details
     */
    class SaveCategoriesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return processInBackground(params);
        }

        protected Void processInBackground(Void... params) {
            try {
                // The fetch and save run in the background, so onPostSave opens news only after
                // they have completed. A failure is only printed and news opens anyway.
                newsCommonService.saveNewsCategory(newsCommonService.getNewsCategoryList(userId, authCode, null), userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            onPostSave(result);
        }

        protected void onPostSave(Void processResult) {
            openNewsDetails();
            super.onPostExecute(processResult);
        }

    }


    public int getUserId() {
        return userId;
    }

    /**
     * Method to load all news languages
     * <p>
     * This method gets news languages from newsCommonService
     * And loads it to the list.
     */
    public class LoadLanguagesTask extends AsyncTask<Boolean, Void, Void> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Boolean... params) {
            return loadLanguagesInBackground(params);
        }

        protected Void loadLanguagesInBackground(Boolean... params) {
            try {
                // If the service call throws before the DAO is reread, the list stays empty and
                // the adapter shows no languages.
                languageBeans.clear();
                if (params[0]) {
                    newsCommonService.saveNewsLanguageList(newsCommonService.getNewsLanguageList(userProfile.getUserId(), authCode), userProfile.getUserId());
                }
                languageBeans = newsCommonService.getNewsLanguageListFromDao();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            onLanguagesLoaded(result);
        }

        /**
         * Runs on the UI thread, so the adapter is rebuilt and the progress bar hidden only after
         * the background fetch and read have ended.
         */
        protected void onLanguagesLoaded(Void processResult) {
            showFetchedLanguages();
            progressBar.setVisibility(View.GONE);
            super.onPostExecute(processResult);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate, so the handler is already in place for the whole setup
        // that follows; it becomes the default handler for every thread, not just this activity.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_preffered_lang);
        // Services must come before loadData, which reads newsCommonService, and views must come
        // before loadData, which sets the adapter on languageList.
        initServices();
        initViews();
        loadData();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
