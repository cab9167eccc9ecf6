/*
 * Checks that every title in the blood facts list opens a page whose bundled HTML carries that
 * same title. For each row it clicks the item and starts the details activity from the fired
 * intent. It then reads the URL the WebView last loaded and opens that file from the app's assets
 * to compare.
 */
package com.valvavan.blood;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.valvavan.R;
import com.valvavan.f2s.ui.activity.F2SFactActivity;
import com.valvavan.f2s.ui.activity.F2SFactDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BloodFactsTest extends BloodTestBase {

    /** Each title of the facts list opens the bundled page with that title. */
    @Test
    public void eachFactOpensItsPage() throws IOException {
        F2SFactActivity facts = Robolectric.buildActivity(F2SFactActivity.class).setup().get();
        ListView list = (ListView) facts.findViewById(R.id.infoListView);
        // Nine titles are expected; changing the list means changing this count.
        assertEquals(9, list.getAdapter().getCount());

        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String title = (String) list.getAdapter().getItem(i);
            list.performItemClick(null, i, i);
            Intent next = shadowOf(facts).getNextStartedActivity();
            F2SFactDetailsActivity page = Robolectric.buildActivity(F2SFactDetailsActivity.class, next).setup().get();

            String url = shadowOf((WebView) page.findViewById(R.id.infoWebView)).getLastLoadedUrl();
            assertTrue(url, url.startsWith("file:///android_asset/"));
            String html = read(page.getAssets().open(url.substring("file:///android_asset/".length())));
            // The page must hold the title word for word as an h2 heading.
            assertTrue(url + " shows " + title, html.contains("<h2>" + title + "</h2>"));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        // Copies in 4 KB chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(chunk)) != -1; ) {
            out.write(chunk, 0, n);
        }
        in.close();
        // Decoded as UTF-8 so non-ASCII text in the page compares correctly.
        return out.toString("UTF-8");
    }
}
