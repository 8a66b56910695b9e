/*
 * Shared base for the text section tests. Each test begins on a freshly built DrawerMenuActivity,
 * held in home. Helpers open a section from it, follow each started intent into a built
 * ChildActivity and read or tap what is on screen. Most helpers take the next started intent from
 * an activity's queue, so each started screen must be consumed once, in the order it was started.
 * Likes are written straight to the app database, and screens are read through the texts under
 * R.id.fragment_container.
 */
package com.evdenia.texts;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenia.AppTestSupport;
import com.evdenia.base.ChildActivity;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.BaseEntity;
import com.evdenia.dtos.entity.Section;
import com.evdenia.home.landing.DrawerMenuActivity;
import com.evdenia.luxuryphotoframes.R;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.ContentRepository;
import com.google.android.branddesign.Router;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Steps through the text sections: landing, section, next screen, row, menu item. */
abstract class TextScreens extends AppTestSupport {
    /**
     * The landing screen built before each test; sections and liked lists are started from it.
     */
    DrawerMenuActivity home;

    @Before
    public void start() {
        home = Robolectric.buildActivity(DrawerMenuActivity.class).setup().get();
        // The landing adds the app to its own intent only after loading, and app() reads it from
        // there, so every test waits for it first.
        waitUntil(() -> home.getIntent().hasExtra("BUNDLE_KEY_APP"));
    }

    App app() {
        return home.getIntent().getParcelableExtra("BUNDLE_KEY_APP");
    }

    /** The section as the stand-in serves it (the sections of "All Sections" are cached too). */
    Section section(String uuid) {
        // A list is used so the asynchronous callback can hand its match back; the wait below ends
        // once the callback has added it.
        List<Section> found = new ArrayList<>();
        ContentRepository.getInstance().fetchSections(home, "menu-all", null,
                (items, error) -> items.stream().filter(s -> s.getUuid().equals(uuid)).forEach(found::add));
        waitUntil(() -> !found.isEmpty());
        return found.get(0);
    }

    ChildActivity open(String sectionUuid) {
        // openSection starts the next screen from home; follow then builds the activity for that
        // started intent.
        Router.getInstance().openSection(home, app(), section(sectionUuid), null);
        return follow(home);
    }

    /** Likes one row the stand-in serves, as a detail screen would. */
    <T extends BaseEntity> void like(String kind, String sectionUuid, Class<T> type, int index) {
        List<T> rows = new ArrayList<>();
        // Rows are fetched by kind with "sectionUuid" equal to the section, so index picks from
        // the rows as that section serves them.
        ContentRepository.getInstance().fetchList(kind, "sectionUuid", sectionUuid, null, type, (items, error) -> rows.addAll(items));
        waitUntil(() -> !rows.isEmpty());
        // The like is written to the database directly, without any detail screen.
        AppContainer.getInstance().getDatabase().setLiked(kind, sectionUuid, rows.get(index), true);
    }

    static Intent next(Activity from) {
        // A one-element array lets the lambda keep the intent it read; Robolectric's
        // getNextStartedActivity removes it from the queue, so it must be captured on the call
        // that returns it.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    static ChildActivity follow(Activity from) {
        return build(next(from));
    }

    static ChildActivity build(Intent intent) {
        // setup() runs the activity through create, start and resume, so its views exist when this
        // returns.
        return Robolectric.buildActivity(ChildActivity.class, intent).setup().get();
    }

    /** Opens a liked row's detail (for a result), unlikes it there, hands the result back and waits for the list's reload. */
    static void unlikeIn(ChildActivity liked, String row, Consumer<ChildActivity> unlike) {
        tap(liked, row);
        Intent launched = next(liked);
        ChildActivity detail = build(launched);
        unlike.accept(detail);
        // Robolectric does not pass results between activities, so the detail's result code and
        // intent are handed to the liked list by hand, and only after unlike has run.
        shadowOf(liked).receiveResult(launched, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The reload is over once the empty text shows, since the liked row was the only one left.
        waitUntil(() -> empty(liked) != null);
        // The row's text must also be gone from the list.
        assertNull(find(liked.findViewById(R.id.fragment_container), row));
    }

    /** Opens the toolbar's search and submits query. */
    static void search(ChildActivity list, String query) {
        SearchView search = (SearchView) menu(list, R.id.action_search).getActionView();
        // The SearchView is expanded first, then the query is submitted with setQuery's submit
        // flag set to true.
        search.setIconified(false);
        search.setQuery(query, true);
    }

    /**
     * Closes the search as a user does: the close button clears the text, a second tap closes it.
     * Waits until every answer is in, so a late one would show.
     */
    static void closeSearch(ChildActivity list) {
        View close = menu(list, R.id.action_search).getActionView().findViewById(R.id.search_close_btn);
        // The first click only clears the text, so the close button must still be shown before the
        // second click collapses the search.
        close.performClick();
        assertTrue(close.isShown());
        close.performClick();
        waitForBackgroundWork();
    }

    static List<String> shown(Activity activity) {
        return texts(activity.findViewById(R.id.fragment_container));
    }

    static String empty(Activity activity) {
        TextView text = activity.findViewById(R.id.emptyText);
        // null stands for the empty text being hidden; callers wait on null versus non-null.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    /** Taps the list row showing text. */
    static void tap(Activity activity, String text) {
        View view = find(activity.findViewById(R.id.fragment_container), text);
        // The climb stops at the view directly inside the RecyclerView, which is the row that
        // takes the click; the text must be on screen, or find returns null.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static View find(View view, String text) {
        // contentEquals compares against the CharSequence, so spans in the TextView don't block a
        // match.
        View found = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? view : null;
        // The search is depth first in child order and stops at the first match.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    static android.view.MenuItem menu(Activity activity, int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    static void press(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    static int likeIcon(Activity activity) {
        // Robolectric records which resource a drawable was made from; comparing that id tells
        // liked and unliked icons apart.
        return shadowOf(menu(activity, R.id.menu_item_like).getIcon()).getCreatedFromResId();
    }

    static boolean isLiked(String kind, String uuid) {
        return AppContainer.getInstance().getDatabase().isLiked(kind, uuid);
    }

    static ChildActivity showing(ChildActivity activity, String text) {
        // Returns the activity it was given, so it can wrap open() and follow() inline.
        waitUntil(() -> shown(activity).contains(text));
        return activity;
    }
}
