/*
 * Tests the stories section: the list and its search, the detail with like and share, and the
 * liked stories list. It also covers search results that come from the network or, with the server
 * stopped, from stories cached earlier. A liked story whose section was never fetched cannot open,
 * so only a toast shows and no screen starts. The offline test restarts the server in a finally
 * block so later tests find it running.
 */
package com.evdenia.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.evdenia.base.ChildActivity;
import com.evdenia.dtos.entity.Story;
import com.evdenia.luxuryphotoframes.R;
import com.google.android.branddesign.Router;
import com.google.android.branddesign.ShareItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoriesTest extends TextScreens {

    @Test
    public void storyListShowsTheSectionAndSearches() {
        // "A Quiet Morning" is waited for as the last story, so containsAll runs on the complete
        // list.
        ChildActivity list = showing(open("sec-stories"), "A Quiet Morning");
        assertTrue(shown(list).containsAll(List.of("The Golden Frame", "Two Windows", "A Quiet Morning")));
        search(list, "Windows");
        // The wait is for a story the query drops, because the filtered answer arrives after the
        // submit.
        waitUntil(() -> !shown(list).contains("A Quiet Morning"));
        assertEquals(List.of("Two Windows"), shown(list));
        // A search closed at once: its late answer leaves the whole list in place.
        search(list, "Windows");
        closeSearch(list);
        assertTrue(shown(list).contains("A Quiet Morning"));
    }

    @Test
    public void storyDetailShowsLikesAndShares() {
        ChildActivity list = showing(open("sec-stories"), "Two Windows");
        tap(list, "Two Windows");
        ChildActivity detail = follow(list);
        // The first text must be the title and the second the body, checked by its opening words
        // since the full body is long.
        assertTrue(shown(detail).toString(), shown(detail).get(0).equals("Two Windows")
                && shown(detail).get(1).startsWith("Two friends looked through two windows"));
        press(detail, R.id.menu_item_like);
        assertTrue(isLiked("stories", "story-2"));
        assertEquals(R.drawable.ic_action_favorite_liked, likeIcon(detail));
        press(detail, R.id.menu_item_share);
        ShareItem shared = next(detail).getParcelableExtra("PAYLOAD");
        // The share text is the title, a blank line, then the story body.
        assertTrue(shared.getText(), shared.getText().startsWith("Two Windows\n\nTwo friends looked"));
    }

    @Test
    public void likedStoriesReloadWhenADetailUnlikes() {
        section("sec-stories");
        // Index 0 likes the first story served, "The Golden Frame"; section() runs first so that
        // section is fetched before the liked list opens.
        like("stories", "sec-stories", Story.class, 0);
        Router.getInstance().openStoriesList(home, app());
        ChildActivity liked = showing(follow(home), "The Golden Frame");
        unlikeIn(liked, "The Golden Frame", detail -> press(detail, R.id.menu_item_like));
        assertEquals("No liked stories yet", empty(liked));
    }

    /** A search that finds nothing says so; offline, the cached stories are searched, and with nothing to show the list tells of the failure. */
    @Test
    public void storySearchOnlineAndOffline() {
        ChildActivity list = showing(open("sec-stories"), "A Quiet Morning");
        search(list, "zebra");
        // empty() returns null while the empty text is hidden, so the wait ends once any message
        // shows.
        waitUntil(() -> empty(list) != null);
        assertEquals("No records found", empty(list));
        // With the server stopped, searches can only be answered from stories already cached by
        // the list load above.
        server.stop();
        try {
            search(list, "baker");
            waitUntil(() -> shown(list).contains("A Quiet Morning"));
            assertEquals(List.of("A Quiet Morning"), shown(list));
            // A cached match hides the empty text, so empty() is null again after the earlier "No
            // records found".
            assertNull(empty(list));
            search(list, "zebra");
            waitUntil(() -> empty(list) != null);
            // Offline with no cached match, the list reports the failure, not "No records found".
            assertEquals("Something went wrong", empty(list));
        } finally {
            // The server is restarted even if an assertion fails, so tests run after this one are
            // not left offline.
            startServer();
        }
    }

    /** A liked story whose section is not cached cannot open: the user is told, and nothing starts. */
    @Test
    public void likedStoryOfAnUnknownSectionDoesNotOpen() {
        // Unlike the other liked-list tests, section() is not called first, so the story's section
        // is not cached when it is tapped.
        like("stories", "sec-stories", Story.class, 1);
        Router.getInstance().openStoriesList(home, app());
        ChildActivity liked = showing(follow(home), "Two Windows");
        tap(liked, "Two Windows");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // Robolectric's getNextStartedActivity removes intents as it returns them; null here means
        // the tap started no activity at all.
        assertNull(shadowOf(liked).getNextStartedActivity());
    }

}
