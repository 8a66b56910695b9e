/*
 * Tests the contacts section end to end through the TextScreens helpers. Each test starts on the
 * landing screen, opens a section and follows the screens it starts. It checks the list and its
 * search, the detail screen's like and share actions, and how the liked list reacts when a detail
 * screen unlikes an entry.
 */
package com.evdenia.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.evdenia.base.ChildActivity;
import com.evdenia.dtos.entity.Contact;
import com.evdenia.luxuryphotoframes.R;
import com.google.android.branddesign.Router;
import com.google.android.branddesign.ShareItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends TextScreens {

    @Test
    public void contactListShowsTheSectionAndSearches() {
        // "Support Desk" is the last row, so waiting for it means the whole list is on screen
        // before the exact order is checked.
        ChildActivity list = showing(open("sec-contacts"), "Support Desk");
        // A contact without a subtitle shows its phone.
        assertEquals(List.of("Asha Verma", "Studio Manager", "Ravi Kumar", "Frame Designer", "Support Desk", "+911800000000"), shown(list));
        // The search answer comes back later, so the test waits for a row that the query "Ravi"
        // must drop instead of asserting at once.
        search(list, "Ravi");
        waitUntil(() -> !shown(list).contains("Support Desk"));
        // A search closed at once: its late answer leaves the whole list in place.
        search(list, "Ravi");
        // closeSearch waits for all background work, so a search answer that lands after the close
        // would already have replaced the list here.
        closeSearch(list);
        assertTrue(shown(list).contains("Support Desk"));
        tap(list, "Ravi Kumar");
        // next() takes the intent that the tap started; the default of 0 would mean the fragment
        // id extra is missing, and 114 is the one the contact detail carries.
        assertEquals(114, next(list).getIntExtra("BUNDLE_KEY_FRAGMENT_ID", 0));
    }

    @Test
    public void contactDetailShowsLikesAndShares() {
        ChildActivity list = showing(open("sec-contacts"), "Ravi Kumar");
        tap(list, "Ravi Kumar");
        ChildActivity detail = follow(list);
        // Empty fields (website, address, detail) are hidden.
        assertEquals(List.of("Ravi Kumar", "Frame Designer", "+911234500000", "ravi@example.com"), shown(detail));
        // The like is checked in two places: in the database under kind "contacts" and the entry's
        // uuid, and in the toolbar icon's resource.
        press(detail, R.id.menu_item_like);
        assertTrue(isLiked("contacts", "contact-2"));
        assertEquals(R.drawable.ic_action_favorite_liked, likeIcon(detail));
        press(detail, R.id.menu_item_share);
        // The share action starts an intent whose PAYLOAD extra is a ShareItem; its text must
        // carry the name, phone and email.
        String text = ((ShareItem) next(detail).getParcelableExtra("PAYLOAD")).getText();
        assertTrue(text, text.contains("Ravi Kumar") && text.contains("+911234500000") && text.contains("ravi@example.com"));
    }

    @Test
    public void likedContactsReloadWhenADetailUnlikes() {
        section("sec-contacts");
        // Index 0 likes the first contact the section serves, which is the "Asha Verma" row the
        // liked list is then expected to show.
        like("contacts", "sec-contacts", Contact.class, 0);
        Router.getInstance().openContactsList(home, app());
        ChildActivity liked = showing(follow(home), "Asha Verma");
        // The section's only liked contact is unliked on its detail screen, so once the result
        // comes back the liked list has no rows left.
        unlikeIn(liked, "Asha Verma", detail -> press(detail, R.id.menu_item_like));
        assertEquals("No liked contacts yet", empty(liked));
    }
}
