/*
 * Runs the news screens end to end: each test chooses a language, either on NewsPrefferedLanguage
 * or through chooseLanguage, then opens NewsDetailsActivity with open so the activity is torn down
 * after the test. Results are checked both in the views, with pages found through page and text,
 * and in the news service's DAO queries. Activities the screens start are popped from the shadow's
 * started-activity queue and opened in turn. The sync test builds DataSyncService and calls
 * getPrefValue and then syncNews directly.
 */
package com.valvavan.news;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvavan.R;
import com.valvavan.services.DataSyncService;
import com.valvavan.ui.activity.NewsDetailsActivity;
import com.valvavan.ui.activity.NewsPrefferedLanguage;
import com.valvavan.ui.activity.NewsViewActivity;
import com.valvavan.ui.activity.WebViewActivity;
import com.valvavan.ui.adapters.NewsDetailsAdapter;
import com.valvavan.ui.beans.ContentBean;
import com.valvavan.ui.beans.LanguageBean;
import com.valvavan.ui.util.UiHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news jobs as the user does them, one test each. */
public class NewsJobsTest extends NewsTestBase {

    @Test
    public void choosesALanguageAndOpensItsNews() {
        NewsPrefferedLanguage languages = open(NewsPrefferedLanguage.class, new Intent(app, NewsPrefferedLanguage.class));
        ListView list = (ListView) languages.findViewById(R.id.languageList);
        // The list is filled from the server's two news languages.
        assertEquals(2, list.getAdapter().getCount());

        // With nothing checked, the load button only shows the select_language toast and the
        // screen stays open.
        languages.findViewById(R.id.loadNewsBtn).performClick();
        settle();
        assertEquals(app.getString(R.string.select_language), ShadowToast.getTextOfLatestToast());

        // getChildAt(1) is the second laid-out row, which is Tamil.
        CheckedTextView tamil = (CheckedTextView) list.getChildAt(1).findViewById(R.id.my_checkedtextview);
        assertEquals("Tamil", tamil.getText().toString());
        tamil.performClick();
        languages.findViewById(R.id.loadNewsBtn).performClick();
        settle();

        // The chosen language is kept by the server's id, which the news items carry too.
        assertEquals(5, UiHelper.getIntPrefInstance(app, "news_lang_pref", "newsSelectedLangId", 0));
        List<LanguageBean> active = news.getNewsIsActiveLanguageListFromDao();
        assertEquals(1, active.size());
        assertEquals(Integer.valueOf(5), active.get(0).getLanguageId());
        assertEquals(8, news.getNewsCategoryListCountFromDao());
        assertTrue(languages.isFinishing());

        // Popping the started intent consumes it, and opening it reproduces the jump from the
        // language screen to the pager.
        Intent next = shadowOf(languages).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), next.getComponent().getClassName());
        NewsDetailsActivity pager = open(NewsDetailsActivity.class, next);
        assertEquals(3, pager.getViewPager().getAdapter().getCount());
        assertEquals("Temple festival draws large crowds", text(page(pager, 0), R.id.newsDetailsHeading));
        assertEquals("TAMIL NADU", text(page(pager, 0), R.id.newsCategory));
    }

    @Test
    public void pagesThroughTheNewsMarkingThemRead() {
        chooseLanguage(ENGLISH);
        NewsDetailsActivity pager = openPager();
        // Nothing stored yet: the pager fetched the newest page of the server's news.
        assertEquals(12, pager.getViewPager().getAdapter().getCount());
        View first = page(pager, 0);
        assertEquals("Monsoon reaches the southern coast early", text(first, R.id.newsDetailsHeading));
        // The counter is split over two TextViews: "1 of " and the total, "12".
        assertEquals("1 of ", text(first, R.id.newsCount));
        assertEquals("12", text(first, R.id.newsCountTotalSize));
        assertEquals("The Daily Chronicle / By Staff Reporter", text(first, R.id.authorName));
        // The first page is read once shown; five more of today's news are new.
        assertEquals(1, news.getAllNewsContentListFromDao(ENGLISH, 0).get(0).getIsRead());
        TextView badge = pager.getNewCountView();
        assertEquals("5 New ", badge.getText().toString());

        // Jumping straight to index 3 marks only that page read, so the count drops by one, from 5
        // to 4.
        pager.getViewPager().setCurrentItem(3);
        settle();
        assertEquals("4 New ", badge.getText().toString());
        // The fifth page fetched the older news, and the pager stays on the item it showed.
        pager.getViewPager().setCurrentItem(4);
        settle();
        // Four older items are appended after the first twelve, 12 + 4 = 16, so index 15 is the
        // oldest of them.
        assertEquals(16, pager.getViewPager().getAdapter().getCount());
        assertEquals(4, pager.getViewPager().getCurrentItem());
        assertEquals("Bank opens rural branches in three districts",
                ((NewsDetailsAdapter) pager.getViewPager().getAdapter()).getNewsList().get(15).getNewsTitle());

        // "N New" goes to the newest unread item.
        badge.performClick();
        settle();
        // Pages 0 and 3 have been read, so the newest unread item in list order is index 1.
        assertEquals(1, pager.getViewPager().getCurrentItem());

        // Tapping the author line opens WebViewActivity, with the article's address in the
        // WebviewUrl extra.
        page(pager, 1).findViewById(R.id.authorName).performClick();
        Intent source = shadowOf(pager).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), source.getComponent().getClassName());
        assertEquals(server.url() + "/news/articles/5015", source.getStringExtra("WebviewUrl"));
        WebViewActivity browser = open(WebViewActivity.class, source);
        WebView webView = (WebView) browser.findViewById(R.id.webView1);
        assertEquals(server.url() + "/news/articles/5015", shadowOf(webView).getLastLoadedUrl());
        assertEquals("News", browser.getSupportActionBar().getTitle());
    }

    @Test
    public void opensTheGridOfACategoryAndReturnsToATappedItem() throws Exception {
        chooseLanguage(ENGLISH);
        // The categories are stored for user 2 so the spinner lists them; position 2 is World.
        news.saveNewsCategory(news.getNewsCategoryList(2, "seed-token-user-2", null), 2);
        NewsDetailsActivity pager = openPager();
        Spinner categories = (Spinner) pager.findViewById(R.id.categorySpinner);
        assertEquals("World", categories.getItemAtPosition(2));
        // Selecting a category refills the pager with that category's items only, and the category
        // label is shown in upper case.
        categories.setSelection(2);
        settle();
        assertEquals(3, pager.getViewPager().getAdapter().getCount());
        assertEquals("WORLD", text(page(pager, 0), R.id.newsCategory));

        pager.findViewById(R.id.gridButton).performClick();
        NewsViewActivity grid = open(NewsViewActivity.class, shadowOf(pager).getNextStartedActivity());
        GridView gridView = (GridView) grid.findViewById(R.id.gridView);
        // Only full rows of the two columns are shown.
        assertEquals(2, gridView.getNumColumns());
        // 3 World items over 2 columns make one full row, so the grid shows 2 cells and leaves out
        // the third.
        assertEquals(2, gridView.getAdapter().getCount());
        assertEquals("Ships return to the harbour after the storm", text(gridView.getChildAt(1), R.id.newsHeading));

        // Tapping a cell closes the grid and moves the pager to the same item, at position 1.
        gridView.performItemClick(gridView.getChildAt(1), 1, 1);
        settle();
        assertTrue(grid.isFinishing());
        assertEquals(1, pager.getViewPager().getCurrentItem());
        assertEquals("Ships return to the harbour after the storm", text(page(pager, 1), R.id.newsDetailsHeading));
    }

    @Test
    public void sharesAPageAfterTheStoragePermission() throws Exception {
        chooseLanguage(ENGLISH);
        NewsDetailsActivity pager = openPager();
        // Share shows once the item's image has come from the server; Picasso hands it over a
        // moment later on the app's clock, which passes here only when told.
        View button = page(pager, 0).findViewById(R.id.shareButton);
        waitFor("the item's image", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return button.getVisibility() == View.VISIBLE;
        });
        // No storage permission was granted in setup, so the first tap only requests
        // WRITE_EXTERNAL_STORAGE under request code 106.
        button.performClick();
        assertEquals(106, shadowOf(pager).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity; popping it here lets
        // the next check see the chooser.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(pager).getNextStartedActivity().getAction());

        // The grant is recorded on the app before the callback is delivered, so the permission
        // state agrees with the result passed in.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pager.onRequestPermissionsResult(106, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("image/jpeg", share.getType());
        ArrayList<Uri> images = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // One page was shared, so exactly one image Uri is attached.
        assertEquals(1, images.size());
        assertNotNull(images.get(0));
        assertEquals(app.getString(R.string.download_valvavan) + "\n " + app.getString(R.string.downloadlink),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void syncsInTheBackgroundAndItsNotificationOpensThePager() throws Exception {
        chooseLanguage(ENGLISH);
        // A report stored earlier that the server has since withdrawn, and the top news notified last.
        news.saveNewsContent(new ArrayList<ContentBean>(Arrays.asList(item(4999, 99, ENGLISH, 11, 0))), 2);
        // The language's marker is kept in news_pref under its id as the key, here "3", starting
        // at 108.
        UiHelper.putIntPref(app, String.valueOf(ENGLISH), 108, "news_pref");

        // The service is created without a start command, and its sync steps are called directly
        // on this thread.
        DataSyncService service = Robolectric.buildService(DataSyncService.class).create().get();
        service.getPrefValue();
        service.syncNews();

        List<String> titles = storedTitles(ENGLISH);
        assertEquals(12, titles.size());
        assertEquals("Monsoon reaches the southern coast early", titles.get(0));
        assertFalse(titles.contains("News 4999"));
        // The top news newer than the last notified one, each under the id its page cancels.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two notifications were posted, and the marker moved from 108 to 116.
        assertEquals(2, shadowOf(manager).size());
        assertEquals(116, UiHelper.getIntPref(app, String.valueOf(ENGLISH), "news_pref", 0));
        Notification notification = shadowOf(manager).getNotification(113 - 1);
        assertNotNull(notification);

        // Opens the pager with the intent saved in the notification's PendingIntent, as tapping
        // the notification would.
        NewsDetailsActivity pager = open(NewsDetailsActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(3, pager.getViewPager().getCurrentItem());
        assertEquals("Small businesses see a busy festival season", text(page(pager, 3), R.id.newsDetailsHeading));
        // Showing that page cancels its notification.
        assertEquals(null, shadowOf(manager).getNotification(113 - 1));
    }
}
