/*
 * Tests the static data ("Useful Numbers") section. It covers the list with its search and tap,
 * and a detail screen whose buttons favourite, copy to the clipboard and share. A reload action
 * refills the text and sets the favourite icon from the database. The liked-items test likes rows
 * in two sections and checks that the liked list for one section shows only its own rows.
 */
package com.evdenia.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ImageView;

import com.evdenia.base.ChildActivity;
import com.evdenia.dtos.entity.StaticData;
import com.evdenia.luxuryphotoframes.R;
import com.google.android.branddesign.Router;
import com.google.android.branddesign.ShareItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StaticDataTest extends TextScreens {

    @Test
    public void staticDataListShowsTheSectionSearchesAndOpensAnItem() {
        // "Travel" is the last row, so waiting for it guarantees the full list before the exact
        // comparison.
        ChildActivity list = showing(open("sec-staticdata"), "Travel");
        // The texts come in title and subtitle pairs, in row order.
        assertEquals(List.of("Emergency", "Police, fire and ambulance", "Help Lines", "Women, child and senior citizen help lines",
                "Travel", "Rail and road enquiries"), shown(list));
        search(list, "Help");
        waitUntil(() -> !shown(list).contains("Travel"));
        assertEquals(List.of("Help Lines", "Women, child and senior citizen help lines"), shown(list));
        // A search closed at once: its late answer leaves the whole list in place.
        search(list, "Help");
        closeSearch(list);
        assertTrue(shown(list).contains("Travel"));
        tap(list, "Help Lines");
        // The fragment id 132 marks the static data detail; the tap must start it.
        assertEquals(132, next(list).getIntExtra("BUNDLE_KEY_FRAGMENT_ID", 0));
    }

    @Test
    public void staticDataDetailFavouritesCopiesSharesAndReloads() {
        ChildActivity list = showing(open("sec-staticdata"), "Emergency");
        tap(list, "Emergency");
        ChildActivity detail = follow(list);
        // The detail shows title, blank line, then the body; the same string is checked on screen,
        // on the clipboard and in the share text.
        String text = "Emergency\n\nPolice: 100\nFire: 101\nAmbulance: 102";
        assertEquals(text, shown(detail).get(0).trim());
        ImageView fav = detail.findViewById(R.id.addFavBtn);
        // Unlike the other detail screens, the favourite here is a button in the layout, not a
        // toolbar menu item, so its ImageView drawable holds the state.
        fav.performClick();
        assertTrue(isLiked("staticData", "sd-1"));
        assertEquals(R.drawable.ic_action_favorite_liked, shadowOf(fav.getDrawable()).getCreatedFromResId());
        detail.findViewById(R.id.copyBtn).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        detail.findViewById(R.id.shareBtn).performClick();
        // The share text must start with the item text and a blank line; something more may follow
        // it.
        assertTrue(((ShareItem) next(detail).getParcelableExtra("PAYLOAD")).getText().startsWith(text + "\n\n"));
        // A second tap toggles the favourite back off, so the reload below must show the unliked
        // icon.
        fav.performClick();
        assertFalse(isLiked("staticData", "sd-1"));
        ((android.widget.TextView) detail.findViewById(R.id.TextView_quote)).setText("");
        press(detail, R.id.action_reload);
        waitUntil(() -> !shown(detail).isEmpty());
        assertEquals(text, shown(detail).get(0).trim());
        // After the reload the icon matches the database, which the second tap left unliked.
        assertEquals(R.drawable.ic_action_favorite, shadowOf(fav.getDrawable()).getCreatedFromResId());
    }

    /** The liked items of one section only (Router passes the section as the selected item), reloaded after an unlike. */
    @Test
    public void likedStaticDataOfOneSection() {
        section("sec-staticdata");
        // One row is liked in "sec-staticdata" and another in "sec-festivals"; the liked list for
        // the first section must leave out the festival row.
        like("staticData", "sec-staticdata", StaticData.class, 1);
        like("staticData", "sec-festivals", StaticData.class, 0);
        // openSelectedSection gets the section itself, and that decides which section's liked rows
        // are listed and what title they get.
        Router.getInstance().openSelectedSection(home, app(), section("sec-staticdata"));
        ChildActivity liked = showing(follow(home), "Help Lines");
        assertFalse(shown(liked).contains("Diwali"));
        assertEquals("Liked Useful Numbers", liked.getSupportActionBar().getTitle().toString());
        // The unlike goes through the detail's favourite button, as the static data detail has no
        // toolbar like item.
        unlikeIn(liked, "Help Lines", detail -> detail.findViewById(R.id.addFavBtn).performClick());
        assertEquals("No liked items yet", empty(liked));
    }
}
