/*
 * Checks the news service's stored-list queries, its unread count and its deleteNews trimming.
 * Each test stores hand-built items through store and reads back their ids. Modified times are
 * offsets from today, as given by CommonUtility.onlyCurrentDateInLong, so the order of the items
 * follows those offsets. read, local, breaking and top change an item in place and return it, so
 * they nest inside the store calls.
 */
package com.valvavan.news;

import com.valvavan.ui.beans.ContentBean;
import com.valvavan.utilities.CommonUtility;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The rules the stored news follow: the order of the lists, the unread count and the trimming. */
public class NewsRulesTest extends NewsTestBase {

    /**
     * One day in milliseconds: 86,400,000.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * JUnit makes a new instance for each test, so today is fixed when that test's instance is
     * built.
     */
    final long today = CommonUtility.onlyCurrentDateInLong();

    void store(ContentBean... items) throws Exception {
        news.saveNewsContent(new ArrayList<ContentBean>(Arrays.asList(items)), 2);
    }

    static ContentBean read(ContentBean item) {
        item.setIsRead(1);
        return item;
    }

    static ContentBean local(ContentBean item) {
        item.setLocalNews(true);
        return item;
    }

    static ContentBean breaking(ContentBean item) {
        item.setBreakingNewsFlag(true);
        return item;
    }

    static ContentBean top(ContentBean item) {
        item.setTopNews(true);
        return item;
    }

    static List<Integer> ids(List<ContentBean> items) {
        List<Integer> ids = new ArrayList<Integer>();
        for (ContentBean item : items) {
            ids.add(item.getNewsId());
        }
        return ids;
    }

    List<Integer> storedIds(int languageId) {
        // Order argument 0 gives the newest-first list.
        return ids(news.getAllNewsContentListFromDao(languageId, 0));
    }

    @Test
    public void listsNewestFirstOrUnreadFirstWithoutLocalAndBreakingNews() throws Exception {
        store(read(item(1, 1, ENGLISH, 11, today + 30)), item(2, 2, ENGLISH, 11, today + 20),
                item(3, 3, ENGLISH, 12, today + 10), local(item(4, 4, ENGLISH, 11, today + 40)),
                breaking(item(5, 5, ENGLISH, 11, today + 50)), item(6, 6, 5, 11, today + 60));

        // English items that are neither local nor breaking are ids 1, 2 and 3, at offsets +30,
        // +20 and +10, so newest first gives 1, 2, 3. Id 6 is Tamil and is left out.
        assertEquals(Arrays.asList(1, 2, 3), ids(news.getAllNewsContentListFromDao(ENGLISH, 0)));
        // Order 1 puts the unread items 2 and 3 ahead of the read item 1.
        assertEquals(Arrays.asList(2, 3, 1), ids(news.getAllNewsContentListFromDao(ENGLISH, 1)));
        assertEquals(Arrays.asList(1, 2), ids(news.getCategoryNewsContentListFromDao(ENGLISH, 11, 0)));
        assertEquals(Arrays.asList(2, 1), ids(news.getCategoryNewsContentListFromDao(ENGLISH, 11, 1)));
    }

    @Test
    public void countsTodaysUnreadNewsOfTheLanguageAndCategory() throws Exception {
        store(item(1, 1, ENGLISH, 11, today + 10), item(2, 2, ENGLISH, 11, today + 20),
                read(item(3, 3, ENGLISH, 11, today + 30)), item(4, 4, ENGLISH, 11, today - DAY),
                local(item(5, 5, ENGLISH, 11, today + 40)), breaking(item(6, 6, ENGLISH, 11, today + 50)),
                item(7, 7, ENGLISH, 12, today + 60), item(8, 8, 5, 11, today + 70));

        // Unread, today, English, category 11 leaves items 1 and 2. Item 3 is read, 4 is from
        // yesterday, 5 is local, 6 is breaking, 7 is in category 12 and 8 is Tamil.
        assertEquals(2, news.getIsReadFalseNewsCount(ENGLISH, 11, today));
        // Category 0 applies no category filter, so item 7 is added, giving 3.
        assertEquals(3, news.getIsReadFalseNewsCount(ENGLISH, 0, today));
        // Date 0 applies no date filter, so yesterday's item 4 is counted instead of item 7: items
        // 1, 2 and 4, giving 3.
        assertEquals(3, news.getIsReadFalseNewsCount(ENGLISH, 11, 0));
    }

    /**
     * A category of twelve or more keeps its latest twelve and its top and international news; the
     * top news of a language keep the last five days'; other languages are left alone.
     */
    @Test
    public void trimsOldNewsPerCategoryAndLanguage() throws Exception {
        // deleteNews runs with English chosen and the server's categories stored.
        chooseLanguage(ENGLISH);
        news.saveNewsCategory(news.getNewsCategoryList(2, "seed-token-user-2", null), 2);
        long now = System.currentTimeMillis();
        // Server ids 9001..9014 in category 11, the oldest first, 14 down to 1 days old.
        for (int k = 1; k <= 14; k++) {
            // Worked example for category 11: with 14 items, the latest twelve are 9003 to 9014,
            // and 9002 also stays as international news, so only 9001 is removed.
            ContentBean item = item(9000 + k, k, ENGLISH, 11, now - (15 - k) * DAY);
            item.setInternationalNews(k == 2);
            store(item);
        }
        // Twelve top news in category 12, two of them recent; one old top news in Tamil.
        for (int k = 1; k <= 12; k++) {
            // Items 9101 and 9102 are 1 day old and stay; the other ten top news items are 10 days
            // old and are removed.
            store(top(item(9100 + k, 100 + k, ENGLISH, 12, now - (k <= 2 ? 1 : 10) * DAY)));
        }
        store(top(item(9201, 201, 5, 21, now - 10 * DAY)));

        news.deleteNews();

        List<Integer> kept = new ArrayList<Integer>();
        for (int k = 2; k <= 14; k++) {
            kept.add(9000 + k);
        }
        kept.add(9101);
        kept.add(9102);
        List<Integer> stored = storedIds(ENGLISH);
        // Comparing the sizes as well as containsAll makes the check exact: 13 from category 11
        // plus 2 top news items gives 15.
        assertEquals(kept.size(), stored.size());
        assertEquals(true, stored.containsAll(kept));
        // The Tamil top news item is 10 days old and still survives.
        assertEquals(Arrays.asList(9201), storedIds(5));
    }
}
