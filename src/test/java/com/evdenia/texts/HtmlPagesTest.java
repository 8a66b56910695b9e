/*
 * Tests the HTML page section: the page list and its search, the detail screen that loads a page
 * into a WebView, and the liked pages list. The detail test runs in a fixed order: like, share,
 * then refresh. It then checks that the like survives the reload and that only one progress dialog
 * is left showing. The last test shows that a story, page or contact section with one item opens
 * that item directly.
 */
package com.evdenia.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.webkit.WebView;

import com.evdenia.base.ChildActivity;
import com.evdenia.dtos.entity.HtmlTemplatePage;
import com.evdenia.luxuryphotoframes.R;
import com.google.android.branddesign.Router;
import com.google.android.branddesign.ShareItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HtmlPagesTest extends TextScreens {

    @Test
    public void pageListShowsTheSectionAndSearches() {
        // The wait is for "Sharing" because the full list must be loaded before containsAll runs.
        ChildActivity list = showing(open("sec-pages"), "Sharing");
        assertTrue(shown(list).containsAll(List.of("Choosing a Frame", "How to pick a frame that suits your photo.", "Saving Your Work", "Sharing")));
        search(list, "Saving");
        waitUntil(() -> !shown(list).contains("Sharing"));
        // Each row adds two entries to the shown texts, a title and its summary, so one matching
        // page yields exactly two strings.
        assertEquals(List.of("Saving Your Work", "Where your creations are kept."), shown(list));
        // A search closed at once: its late answer leaves the whole list in place.
        search(list, "Saving");
        closeSearch(list);
        assertTrue(shown(list).contains("Sharing"));
    }

    @Test
    public void pageDetailShowsTheHtmlLikesSharesAndRefreshes() {
        ChildActivity list = showing(open("sec-pages"), "Choosing a Frame");
        tap(list, "Choosing a Frame");
        ChildActivity detail = follow(list);
        // Robolectric's ShadowWebView records the last loadDataWithBaseURL call, so the HTML
        // handed to the WebView can be read without rendering it.
        ShadowWebView web = shadowOf((WebView) detail.findViewById(R.id.webview));
        ShadowWebView.LoadDataWithBaseURL page = web.getLastLoadDataWithBaseURL();
        // '#' and '%' in the page survive the load.
        assertTrue(page.data.contains("color:#222") && page.data.contains("100% gold frames"));
        assertEquals("Choosing a Frame", detail.getSupportActionBar().getTitle());
        press(detail, R.id.menu_item_like);
        assertTrue(isLiked("htmlPages", "page-1"));
        assertEquals(R.drawable.ic_action_favorite_liked, likeIcon(detail));
        press(detail, R.id.menu_item_share);
        String text = ((ShareItem) next(detail).getParcelableExtra("PAYLOAD")).getText();
        // The shared text is the title, a blank line and the page as plain text, so markup and CSS
        // such as "font-family" must not leak into it.
        assertTrue(text, text.startsWith("Choosing a Frame\n\n") && text.contains("Match the frame colour") && !text.contains("font-family"));
        press(detail, R.id.menu_item_refresh);
        // The wait compares by reference: the refresh has reloaded only once the shadow records a
        // new load object, not the one captured before.
        waitUntil(() -> web.getLastLoadDataWithBaseURL() != page);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("Choosing a Frame"));
        // The refresh reloads the page but must keep the like state set earlier in this test.
        assertEquals(R.drawable.ic_action_favorite_liked, likeIcon(detail));
        // The refresh leaves one "Loading..." dialog, which the page's end closes.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog && d.isShowing()).count());
    }

    @Test
    public void likedPagesReloadWhenADetailUnlikes() {
        section("sec-pages");
        // Index 2 likes the third page served for "sec-pages", which is the "Sharing" row the
        // liked list then shows.
        like("htmlPages", "sec-pages", HtmlTemplatePage.class, 2);
        Router.getInstance().openPagesList(home, app());
        ChildActivity liked = showing(follow(home), "Sharing");
        unlikeIn(liked, "Sharing", detail -> press(detail, R.id.menu_item_like));
        assertEquals("No liked pages yet", empty(liked));
    }

    /** A story, page or contact section with one item opens that item, not a one-row list. */
    @Test
    public void oneItemSectionsOpenTheirOnlyItem() {
        // No showing() wait is used here: the first text already being the story title shows that
        // the detail opened, not a list.
        ChildActivity story = open("sec-story-one");
        assertEquals("Today's Little Story", shown(story).get(0));
        ChildActivity page = open("sec-page-one");
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("Photo frames, quotes and more."));
        ChildActivity contact = open("sec-contact-one");
        // shown(contact) is passed as the failure message so a mismatch prints what the screen
        // actually holds.
        assertTrue(shown(contact).toString(), shown(contact).containsAll(List.of("Head Office", "Open all week", "+911100000000")));
    }
}
