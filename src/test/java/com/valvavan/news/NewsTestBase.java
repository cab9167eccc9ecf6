/*
 * Prepares each news test. setUpDevice saves user 2's profile and token and builds a
 * NewsCommonService wired to a NewsCommonDao over ValvavanDbHelper and to NewsWebservice, so tests
 * call the same service layer the screens use. open starts an activity and records its controller
 * in opened, and closeScreens tears all recorded controllers down after each test. chooseLanguage
 * and openPager rebuild the state the language screen leaves behind. item builds ContentBean rows
 * that tests store directly.
 */
package com.valvavan.news;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valvavan.AppTestBase;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.NewsCommonDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.services.NewsCommonService;
import com.valvavan.ui.activity.NewsDetailsActivity;
import com.valvavan.ui.beans.ContentBean;
import com.valvavan.ui.beans.LanguageBean;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ws.NewsWebservice;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The news tests' device: the seeded user 2 logged in (token "seed-token-user-2", its taxi and
 * salon operator ids as the login's sync stores them), the app's news
 * service over its database, and the screens opened the way the app opens them. The stand-in
 * server's news languages are English (id 3) and Tamil (id 5).
 */
abstract class NewsTestBase extends AppTestBase {

    static final int ENGLISH = 3;

    Application app;
    NewsCommonService news;
    /**
     * Holds only controllers made by open; activities built another way are not closed after the
     * test.
     */
    List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @Before
    public void setUpDevice() {
        app = RuntimeEnvironment.getApplication();
        UserProfile profile = new UserProfile();
        profile.setUserId(2);
        profile.setDriverId(101);
        profile.setSalonId(7);
        UiHelper.saveUserProfile(profile, app);
        UiHelper.putStringPref(app, "authCode", "seed-token-user-2", "user_preference");
        ValvavanDbHelper helper = new ValvavanDbHelper(app);
        // The DAO is given both the helper and an AppDao over that same helper, so both work on
        // one database.
        NewsCommonDao dao = new NewsCommonDao(helper);
        dao.setDatabaseOperations(new AppDao(helper));
        news = new NewsCommonService();
        news.setNewsCommonDao(dao);
        news.setNewsWebservice(new NewsWebservice());
    }

    /** Screens left open would still take the EventBus events of the next test. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            // setup left each activity resumed, so teardown runs pause, stop and destroy in
            // lifecycle order.
            controller.pause().stop().destroy();
        }
    }

    <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // The activity is resumed and pending work is settled before the test gets it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        settle();
        return controller.get();
    }

    /** The state the language screen leaves: the server's languages stored, this one chosen. */
    void chooseLanguage(int languageId) {
        for (LanguageBean language : news.getNewsLanguageList(2, "seed-token-user-2")) {
            // Exactly the matching language is saved as active (1) and all others as 0; an id the
            // server does not send leaves none active.
            language.setIsActive(language.getLanguageId() == languageId ? 1 : 0);
            try {
                news.saveNewsLanguageObj(language, 2);
            } catch (Exception e) {
                // The checked exception from saving is rethrown as an AssertionError so the test
                // fails at this point.
                throw new AssertionError(e);
            }
        }
        // The same key and prefs file the language screen writes, which the language test reads
        // back.
        UiHelper.putIntPref(app, "newsSelectedLangId", languageId, "news_lang_pref");
    }

    /** The pager as the dashboard's news tile opens it once a language is chosen. */
    NewsDetailsActivity openPager() {
        return open(NewsDetailsActivity.class, new Intent(app, NewsDetailsActivity.class));
    }

    /** The page of this position, found by the tag the adapter gives it. */
    static View page(NewsDetailsActivity pager, int position) {
        // ViewPager keeps only the pages beside the current one, so a position further away
        // returns null.
        return pager.getViewPager().findViewWithTag("ScreenView" + position);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The titles of the stored news the pager lists for a language (all categories, newest first). */
    List<String> storedTitles(int languageId) {
        List<String> titles = new ArrayList<String>();
        for (ContentBean item : news.getAllNewsContentListFromDao(languageId, 0)) {
            titles.add(item.getNewsTitle());
        }
        return titles;
    }

    /** A news item as the server sends it, for the rules tests. */
    static ContentBean item(int newsId, int pubId, int languageId, int categoryId, long modified) {
        // All flags start false so that the rules tests turn on just the one they test; the
        // posted-date strings are fixed and only modified changes the order.
        ContentBean item = new ContentBean();
        item.setNewsId(newsId);
        item.setPubId(pubId);
        item.setLanguageId(languageId);
        item.setCategoryId(categoryId);
        item.setNewsTitle("News " + newsId);
        item.setTopNews(false);
        item.setBreakingNewsFlag(false);
        item.setInternationalNews(false);
        item.setLocalNews(false);
        item.setLastModifiedDate(modified);
        item.setPostedDateTime("202401011000");
        item.setLastModifiedDateStr("202401011000");
        return item;
    }
}
