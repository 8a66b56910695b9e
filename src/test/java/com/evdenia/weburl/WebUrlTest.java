/*
 * Tests the web link section using shared steps from SettingsTest. Each test reads a section as
 * JSON from the API service, opens it from the landing screen and starts the links list from the
 * resulting intent. It covers the list's search and likes, how each link type opens, and a section
 * with one link. It also covers an external link with no app to open it and unliking from the
 * liked list. The last step stops the server to check the HTML source error text, then restarts it
 * in a finally block.
 */
package com.evdenia.weburl;

import static com.evdenia.settings.SettingsTest.app;
import static com.evdenia.settings.SettingsTest.installBrowser;
import static com.evdenia.settings.SettingsTest.landing;
import static com.evdenia.settings.SettingsTest.nextStarted;
import static com.evdenia.settings.SettingsTest.row;
import static com.evdenia.settings.SettingsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.evdenia.AppTestSupport;
import com.evdenia.base.ChildActivity;
import com.evdenia.dtos.entity.BaseEntity;
import com.evdenia.dtos.entity.Section;
import com.evdenia.home.landing.DrawerMenuActivity;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.sections.weburl.details.FullScreenBrowserLandscapeActivity;
import com.evdenia.sections.weburl.details.FullScreenBrowserPortraitActivity;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.Router;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebUrlTest extends AppTestSupport {

    /** The landing opens a section read from the stand-in, and the links list it starts. */
    private static ChildActivity openSection(DrawerMenuActivity landing, String uuid) throws Exception {
        // The section is read through the API service's get and parsed into a Section, as the
        // landing would receive it.
        Section section = BaseEntity.fromJson(new JSONObject(AppContainer.getInstance().getApiService().get("api/sections/" + uuid)), Section.class);
        Router.getInstance().openSection(landing, app(landing), section, null);
        // The section's started intent is taken from the landing and started as a ChildActivity.
        return start(ChildActivity.class, nextStarted(landing));
    }

    private static View shown(ChildActivity activity, String title) {
        View content = activity.findViewById(R.id.fragment_container);
        // The wait ends once the title appears under the fragment container, which is returned for
        // later text checks.
        waitUntil(() -> texts(content).contains(title));
        return content;
    }

    @Test
    public void linksListSearchesAndLikes() throws Exception {
        DrawerMenuActivity landing = landing();
        ChildActivity links = openSection(landing, "sec-links");
        View list = shown(links, "Open in the app");
        assertTrue(texts(list).containsAll(List.of("Open in the browser", "Show the HTML source", "Full screen, landscape")));

        MenuItem search = ((Toolbar) links.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        assertTrue(search.isVisible());
        // A search closed at once: its late answer leaves the whole list in place.
        SearchView searchView = (SearchView) search.getActionView();
        searchView.setIconified(false);
        searchView.setQuery("zzz", true);
        searchView.setQuery("", false);
        searchView.setIconified(true);
        waitForBackgroundWork();
        assertTrue(texts(list).contains("Open in the app"));
        searchView.setIconified(false);
        searchView.setQuery("portrait", true);
        // The wait for a row the query drops comes first, since the filtered answer arrives later.
        waitUntil(() -> !texts(list).contains("Open in the app"));
        // One match gives two texts: the row title and its subtitle.
        assertEquals(List.of("Full screen, portrait", "Full screen in portrait"), texts(list));

        // The like button sits inside the row, so its click likes without opening the link.
        row(list, "Full screen, portrait").findViewById(R.id.ImageView_like).performClick();
        // The wait ends when the database holds exactly one favourite link.
        waitUntil(() -> AppContainer.getInstance().getDatabase().getFavouriteWebUrls().size() == 1);
        Router.getInstance().openLinksList(links, app(links));
        ChildActivity liked = start(ChildActivity.class, nextStarted(links));
        View likedList = shown(liked, "Full screen, portrait");
        assertEquals(List.of("Full screen, portrait", "Full screen in portrait"), texts(likedList));
        row(likedList, "Full screen, portrait").performClick();
        // The liked row opens the same full-screen portrait screen as in the section list.
        assertEquals(FullScreenBrowserPortraitActivity.class.getName(), nextStarted(liked).getComponent().getClassName());
    }

    @Test
    public void eachLinkTypeOpensItsScreen() throws Exception {
        // A browser is installed first so the external link's ACTION_VIEW intent has an app to
        // open it; the third test leaves it out.
        installBrowser();
        ChildActivity links = openSection(landing(), "sec-links");
        View list = shown(links, "Open in the app");

        row(list, "Open in the browser").performClick();
        Intent external = nextStarted(links);
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        // The external link leaves the app as an ACTION_VIEW intent whose data is the link URL.
        assertTrue(external.getDataString().endsWith("/media/weburl/external.html"));

        row(list, "Open in the app").performClick();
        // The in-app link opens a ChildActivity whose WebView loads the link's URL.
        WebView internal = start(ChildActivity.class, nextStarted(links)).findViewById(R.id.WebView_webview);
        assertTrue(shadowOf(internal).getLastLoadedUrl().endsWith("/media/weburl/internal.html"));

        row(list, "Show the HTML source").performClick();
        ChildActivity source = start(ChildActivity.class, nextStarted(links));
        TextView sourceText = source.findViewById(R.id.TextView_source);
        // The source text is loaded in the background, so the test waits for the page's markup to
        // appear as plain text.
        waitUntil(() -> sourceText.getText().toString().contains("<h1>HTML source link</h1>"));

        row(list, "Full screen, landscape").performClick();
        FullScreenBrowserLandscapeActivity landscape = start(FullScreenBrowserLandscapeActivity.class, nextStarted(links));
        // Each full-screen type runs in its own activity class and requests its fixed orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, landscape.getRequestedOrientation());
        assertTrue(shadowOf((WebView) landscape.findViewById(R.id.WebView_webview)).getLastLoadedUrl().endsWith("/media/weburl/landscape.html"));

        row(list, "Full screen, portrait").performClick();
        FullScreenBrowserPortraitActivity portrait = start(FullScreenBrowserPortraitActivity.class, nextStarted(links));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, portrait.getRequestedOrientation());
        assertTrue(shadowOf((WebView) portrait.findViewById(R.id.WebView_webview)).getLastLoadedUrl().endsWith("/media/weburl/portrait.html"));
    }

    @Test
    public void oneLinkSectionsNoBrowserAndUnlikes() throws Exception {
        // A section with one link opens that link at once.
        DrawerMenuActivity landing = landing();
        ChildActivity single = openSection(landing, "sec-link-single");
        // The fragment id 120 shows that the single link's screen opened directly, with no list in
        // between.
        assertEquals(120, single.getIntent().getIntExtra("BUNDLE_KEY_FRAGMENT_ID", -1));
        assertTrue(shadowOf((WebView) single.findViewById(R.id.WebView_webview)).getLastLoadedUrl().endsWith("/media/weburl/internal.html"));

        // An external link that no app can open shows a message; a link unliked in the liked
        // list leaves it.
        ChildActivity links = openSection(landing, "sec-links");
        View list = shown(links, "Open in the browser");
        // No browser is installed in this test, so the external link has no app to handle it.
        row(list, "Open in the browser").performClick();
        waitUntil(() -> "Content not supported on your device.".equals(ShadowToast.getTextOfLatestToast()));
        // Only the toast shows; no activity is started.
        assertNull(shadowOf(links).getNextStartedActivity());

        row(list, "Open in the app").findViewById(R.id.ImageView_like).performClick();
        waitUntil(() -> AppContainer.getInstance().getDatabase().getFavouriteWebUrls().size() == 1);
        Router.getInstance().openLinksList(links, app(links));
        ChildActivity liked = start(ChildActivity.class, nextStarted(links));
        View likedList = shown(liked, "Open in the app");
        // Unliking in the liked list removes the row there, leaving the list's "not found" text.
        row(likedList, "Open in the app").findViewById(R.id.ImageView_like).performClick();
        shown(liked, liked.getString(R.string.web_url_fav_list_content_not_found));
        assertTrue(AppContainer.getInstance().getDatabase().getFavouriteWebUrls().isEmpty());

        // The HTML source cannot be read: an error text.
        server.stop();
        // The server is already stopped here; the finally block restarts it even if the wait
        // fails, so later tests are not left offline.
        try {
            row(list, "Show the HTML source").performClick();
            TextView source = start(ChildActivity.class, nextStarted(links)).findViewById(R.id.TextView_source);
            // With the server stopped, the source screen shows the "something went wrong, please
            // refresh" string instead of markup.
            waitUntil(() -> source.getText().toString().equals(links.getString(R.string.something_went_wrong_please_refresh)));
        } finally {
            startServer();
        }
    }
}
