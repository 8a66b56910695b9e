/*
 * Robolectric tests for the quotes screens, reached from the landing through the router as a user
 * would. They cover the quote list with its search and pull-to-refresh, a single-quote screen, the
 * liked list in the drawer, and the text editor that turns text into an image. Each screen is
 * built from the intent its predecessor started, taken off Robolectric's queue by next or
 * shareItem. Checks read the view tree, the clipboard, the likes database and the creations
 * directory. shareItem also keeps the share screen it builds in a static field, which tests read
 * right after.
 */
package com.evdenia.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evdenia.AppTestSupport;
import com.evdenia.base.ChildActivity;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Quote;
import com.evdenia.dtos.entity.Section;
import com.evdenia.features.texteditor.TextEditorActivity;
import com.evdenia.home.landing.DrawerMenuActivity;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.widget.ShareContentActivity;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseListAdapter;
import com.google.android.branddesign.ContentRepository;
import com.google.android.branddesign.Router;
import com.google.android.branddesign.ShareItem;
import com.google.android.branddesign.TextPayload;
import com.google.android.material.navigation.NavigationView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * Native graphics mode renders real bitmaps, which the share-as-image paths need in order to write
 * non-empty creation files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuotesTest extends AppTestSupport {
    /**
     * FIRST and SECOND are the quotes section's opening quotes; the list must show FIRST before
     * SECOND, and FIRST contains neither "dr" nor "dream", which the search test relies on.
     */
    private static final String FIRST = "The best way to get started is to quit talking and begin doing.";
    private static final String SECOND = "Happiness is not something ready made. It comes from your own actions.";

    /**
     * FileProvider caches its roots per authority in a static map, and each Robolectric test has
     * other temporary folders: forget the last test's roots.
     */
    @Test
    public void quoteListShowsLikesCopiesSharesAndMakesAnImage() {
        // Opens the quotes section and waits until FIRST is on screen.
        ChildActivity list = openSection("menu-all", "sec-quotes", FIRST);
        List<String> texts = texts(list.findViewById(R.id.RecyclerView_quotes));
        // indexOf gives -1 for a missing text, so this fails if either quote is absent or if
        // SECOND comes first.
        assertTrue(texts.toString(), texts.indexOf(FIRST) >= 0 && texts.indexOf(FIRST) < texts.indexOf(SECOND));

        View row = row(list, FIRST);
        row.findViewById(R.id.addFavBtn).performClick();
        // The like is stored asynchronously under "quotes" and quote-1, so the test polls the
        // database.
        waitUntil(() -> AppContainer.getInstance().getDatabase().isLiked("quotes", "quote-1"));

        row.findViewById(R.id.copyBtn).performClick();
        // Copying is immediate, and the clipboard's first item holds the full quote.
        assertEquals(FIRST, clipboard());

        row.findViewById(R.id.shareBtn).performClick();
        // shareItem takes the share intent, builds the share screen into shareScreen and returns
        // the payload, so the next lines can read both.
        ShareItem text = shareItem(list);
        assertEquals(FIRST, text.getText());
        assertEquals("text/plain", text.getMimeType());
        assertTrue(texts(shareScreen.getWindow().getDecorView()).contains(FIRST));

        row.findViewById(R.id.shareAsImageBtn).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        TextPayload payload = intent.getParcelableExtra("PAYLOAD");
        // Share-as-image opens the text editor with a payload of type 102, while the text-card
        // section sends 101.
        assertEquals(102, payload.getType());
        // The controller is kept, not only the activity, so the editor can be recreated below.
        ActivityController<TextEditorActivity> editor = Robolectric.buildActivity(TextEditorActivity.class, intent).setup();
        assertEquals(FIRST, ((EditText) editor.get().findViewById(R.id.editText)).getText().toString());
        assertEquals("Quotes", ((Toolbar) editor.get().findViewById(R.id.toolbar)).getTitle());
        // A recreated editor keeps the user's edit rather than the quote.
        ((EditText) editor.get().findViewById(R.id.editText)).setText("My edit");
        // recreate runs the destroy and create cycle with saved state, and get() then returns the
        // new instance.
        editor.recreate();
        assertEquals("My edit", ((EditText) editor.get().findViewById(R.id.editText)).getText().toString());
    }

    @Test
    public void quoteListRefreshShowsNewQuotesKeepsLikesAndFallsBackToTheCache() throws Exception {
        ChildActivity list = openSection("menu-all", "sec-quotes", FIRST);
        SuperRecyclerView rows = list.findViewById(R.id.RecyclerView_quotes);
        // Likes quote-1 before refreshing, so the test can check that the refresh keeps the like.
        row(list, FIRST).findViewById(R.id.addFavBtn).performClick();
        waitUntil(() -> AppContainer.getInstance().getDatabase().isLiked("quotes", "quote-1"));
        try {
            // Adds a quote with position 0 to the section on the test server, so a refresh should
            // put it first.
            AppContainer.getInstance().getApiService().post("api/quotes", new JSONObject()
                    .put("uuid", "quote-new").put("sectionUuid", "sec-quotes").put("content", "A new quote").put("position", 0));
            // pull fires the list's refresh listener as a swipe would.
            pull(rows);
            waitUntil(() -> texts(rows).contains("A new quote"));
            assertEquals(List.of("A new quote", FIRST), texts(rows).subList(0, 2));
            // Row 1 is FIRST, and its item must still be marked liked after the refreshed data
            // replaced the list.
            assertTrue(((Quote) ((BaseListAdapter<?, ?>) rows.getAdapter()).getItem(1)).isLiked());

            // With the server stopped, the refresh fails; the list must still hold the same two
            // quotes and the like, now from the cache.
            server.stop();
            pull(rows);
            // Waits for the spinner to stop, since a failed refresh brings no new text to wait
            // for.
            waitUntil(() -> !rows.getSwipeToRefresh().isRefreshing());
            assertEquals(List.of("A new quote", FIRST), texts(rows).subList(0, 2));
            assertTrue(((Quote) ((BaseListAdapter<?, ?>) rows.getAdapter()).getItem(1)).isLiked());
        } finally {
            // Restarts the server even when an assertion fails, so later tests have one.
            server.stop();
            startServer();
        }
    }

    @Test
    public void quoteListSearchesFromThreeLettersAndReportsNoMatch() {
        ChildActivity list = openSection("menu-all", "sec-quotes", FIRST);
        View rows = list.findViewById(R.id.RecyclerView_quotes);
        MenuItem item = ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // The search item must be visible, and a more-apps item must exist in the same toolbar
        // menu.
        assertTrue(item.isVisible());
        assertNotNull(((Toolbar) list.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_more_apps));
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();

        // With two letters, FIRST is still shown after the main looper idles, so nothing was
        // filtered.
        search.setQuery("dr", false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(rows).contains(FIRST));

        // "DREAM" in capitals matches "Dream big.", so matching ignores case; FIRST does not
        // contain it and disappears.
        search.setQuery("DREAM", false);
        waitUntil(() -> !texts(rows).contains(FIRST));
        // The matching quote spans three lines and is the first row.
        assertEquals(List.of("Dream big.\nStart small.\nAct now."), texts(rows).subList(0, 1));

        // Submitting "zzz" matches nothing, and the list then shows the no-records text as a row.
        search.setQuery("zzz", true);
        waitUntil(() -> texts(rows).contains(list.getString(R.string.no_records_found)));

        // Clearing the query restores the full list and removes the no-records text.
        search.setQuery("", false);
        waitUntil(() -> texts(rows).contains(FIRST));
        assertFalse(texts(rows).contains(list.getString(R.string.no_records_found)));
    }

    @Test
    public void quoteDetailLikesSharesTextAndImageAndCopies() {
        // The quote-of-the-day section opens a screen for a single quote under its own title.
        ChildActivity detail = openSection("menu-quotes", "sec-quote-day", "Every day is a fresh start.");
        assertEquals("Quote of the Day", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle());

        shadowOf(detail).clickMenuItem(R.id.action_like);
        // Liking from the menu stores quote-day-1.
        waitUntil(() -> AppContainer.getInstance().getDatabase().isLiked("quotes", "quote-day-1"));

        shadowOf(detail).clickMenuItem(R.id.action_copy);
        assertEquals("Every day is a fresh start.", clipboard());

        shadowOf(detail).clickMenuItem(R.id.action_share_as_text);
        assertEquals("Every day is a fresh start.", shareItem(detail).getText());
        assertTrue(texts(shareScreen.getWindow().getDecorView()).contains("Every day is a fresh start."));

        // Sharing as an image first writes a creation, so the test waits for the share intent;
        // exactly one non-empty file must then exist.
        shadowOf(detail).clickMenuItem(R.id.action_share_as_image);
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        ShareItem image = shareItem(detail);
        assertEquals("image/*", image.getMimeType());
        assertTrue(creations(detail).length == 1 && creations(detail)[0].length() > 0);
    }

    @Test
    public void likedQuotesListFromTheDrawerAndUnlikeEmptiesIt() {
        // The landing is kept so its drawer can open the liked list afterwards.
        DrawerMenuActivity landing = landing();
        ChildActivity list = openSection(landing, "menu-all", "sec-quotes", SECOND);
        row(list, SECOND).findViewById(R.id.addFavBtn).performClick();
        waitUntil(() -> AppContainer.getInstance().getDatabase().isLiked("quotes", "quote-2"));

        ((NavigationView) landing.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.myfavouriteBtn, 0);
        // The drawer's favourites item starts a ChildActivity listing the liked quotes.
        ChildActivity liked = next(landing, ChildActivity.class);
        View rows = liked.findViewById(R.id.RecyclerView_quotes);
        waitUntil(() -> texts(rows).contains(SECOND));
        // Only SECOND was liked in this test, so it is the list's single text.
        assertEquals(List.of(SECOND), texts(rows));
        // The title is the liked_ string followed by the section name "Quotes".
        assertEquals(liked.getString(R.string.liked_) + "Quotes", ((Toolbar) liked.findViewById(R.id.toolbar)).getTitle());

        // In the liked list the like button unlikes the quote; the list then shows the empty
        // message and the database no longer has the like.
        row(liked, SECOND).findViewById(R.id.addFavBtn).performClick();
        waitUntil(() -> texts(rows).contains(liked.getString(R.string.fav_quote_list_content_not_found)));
        assertFalse(AppContainer.getInstance().getDatabase().isLiked("quotes", "quote-2"));
    }

    @Test
    public void textCardMenuOpensAnEmptyEditorThatSavesAndShares() {
        DrawerMenuActivity landing = landing();
        // The landing's first screen must list a Text Editor card before it is tapped.
        waitUntil(() -> texts(landing.findViewById(R.id.fragment_container)).contains("Text Editor"));
        row(landing.findViewById(R.id.fragment_container), "Text Editor").performClick();
        TextEditorActivity editor = next(landing, TextEditorActivity.class);
        EditText edit = editor.findViewById(R.id.editText);
        assertEquals("", edit.getText().toString());
        assertEquals("Text Editor", ((Toolbar) editor.findViewById(R.id.toolbar)).getTitle());

        // Done with no text saves nothing and says why.
        shadowOf(editor).clickMenuItem(R.id.btnDoneTextEditing);
        // Idling runs the posted work, so the toast exists before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(editor.getString(R.string.text_editor_empty_text), ShadowToast.getTextOfLatestToast());
        // Empty text writes no creation.
        assertEquals(0, creations(editor).length);

        edit.setText("Hello card");
        shadowOf(editor).clickMenuItem(R.id.btnDoneTextEditing);
        waitUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        ShareItem item = shareItem(editor);
        assertEquals("image/*", item.getMimeType());
        // Non-empty text writes one creation and opens the share screen; the editor also sets
        // RESULT_OK with the file's local URI as DATA.
        assertEquals(1, creations(editor).length);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(item.getLocalUri(), shadowOf(editor).getResultIntent().getStringExtra("DATA"));

        // The text-card section opens the same empty editor under its own title.
        tapSection(landing, "menu-quotes", "sec-textcard");
        TextEditorActivity card = next(landing, TextEditorActivity.class);
        // The text-card section sends a type 101 payload, and the editor shows "Text Card" as its
        // title, again empty.
        assertEquals(101, ((TextPayload) card.getIntent().getParcelableExtra("PAYLOAD")).getType());
        assertEquals("Text Card", ((Toolbar) card.findViewById(R.id.toolbar)).getTitle());
        assertEquals("", ((EditText) card.findViewById(R.id.editText)).getText().toString());
    }

    @Test
    public void makeImageAsksForStorageFirstAndOpensTheEditorOnlyWhenGranted() {
        // The landing is built directly instead of through landing(), so storage permission stays
        // ungranted and the tap must ask for it.
        DrawerMenuActivity landing = Robolectric.buildActivity(DrawerMenuActivity.class).setup().get();
        waitUntil(() -> landing.getIntent().getParcelableExtra("BUNDLE_KEY_APP") != null);
        ChildActivity list = openSection(landing, "menu-all", "sec-quotes", FIRST);
        // The permission name comes from the activity, so the test follows whichever storage
        // permission it requests.
        String permission = list.getStoragePermission();

        row(list, FIRST).findViewById(R.id.shareAsImageBtn).performClick();
        answerPermission(list, permission, false);
        // A denial starts nothing; answerPermission has already taken the prompt off the queue, so
        // the queue is empty.
        assertEquals(null, shadowOf(list).getNextStartedActivity());

        row(list, FIRST).findViewById(R.id.shareAsImageBtn).performClick();
        answerPermission(list, permission, true);
        // After a grant on the second tap, the text editor is started.
        assertEquals(TextEditorActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    // --- helpers ---

    private static ShareContentActivity shareScreen;

    private static DrawerMenuActivity landing() {
        DrawerMenuActivity landing = Robolectric.buildActivity(DrawerMenuActivity.class).setup().get();
        // Waits until the landing's intent holds the app entity that tapSection passes to the
        // router.
        waitUntil(() -> landing.getIntent().getParcelableExtra("BUNDLE_KEY_APP") != null);
        // Granting storage here lets the share-as-image and save paths run without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(landing.getStoragePermission());
        return landing;
    }

    private static ChildActivity openSection(String menuUuid, String sectionUuid, String shownText) {
        // Each call builds a fresh landing.
        return openSection(landing(), menuUuid, sectionUuid, shownText);
    }

    /** Opens a section of the menu as a user's tap does, and waits until the screen shows the text. */
    private static ChildActivity openSection(BaseActivity from, String menuUuid, String sectionUuid, String shownText) {
        tapSection(from, menuUuid, sectionUuid);
        ChildActivity child = next(from, ChildActivity.class);
        // The wait is on the text because the child's fragment fills its content asynchronously.
        waitUntil(() -> texts(child.findViewById(R.id.fragment_container)).contains(shownText));
        return child;
    }

    private static void tapSection(BaseActivity from, String menuUuid, String sectionUuid) {
        // A one-element array lets the callback lambda store the match; if several sections share
        // the uuid, the last one wins.
        Section[] found = new Section[1];
        ContentRepository.getInstance().fetchSections(from, menuUuid, null, (sections, error) -> {
            for (Section s : sections) {
                if (s.getUuid().equals(sectionUuid)) {
                    found[0] = s;
                }
            }
        });
        // The fetch answers through the callback, so the test waits for the match before routing.
        waitUntil(() -> found[0] != null);
        // The app is read from the caller's own intent, and the last argument is passed as null.
        Router.getInstance().openSection(from, (App) from.getIntent().getParcelableExtra("BUNDLE_KEY_APP"), found[0], null);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Waits for a launch, takes it off the queue, checks its target class and builds that
        // activity through setup.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The user's pull-to-refresh on the list. */
    private static void pull(SuperRecyclerView list) throws Exception {
        // Reads the private listener field of SwipeRefreshLayout and calls onRefresh directly,
        // running the list's refresh as a finished swipe would, without simulated touches.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getSwipeToRefresh())).onRefresh();
    }

    /** Answers the system's permission prompt that the activity started. */
    private static void answerPermission(Activity activity, String permission, boolean grant) {
        // Robolectric records the permission request as a started activity; taking it off the
        // queue clears it and gives the intent to answer.
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        // The first requested permission must be the expected one.
        assertEquals(permission, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        if (grant) {
            // Granting on the application before answering keeps later permission checks in line
            // with the answer.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        // The result carries the platform's permission-name and grant-code extras, 0 for granted
        // and -1 for denied, which Robolectric turns into a call to onRequestPermissionsResult.
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant ? 0 : -1}));
        // Idling the main looper runs whatever the activity posts in response before the test
        // checks started intents.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The item of the share screen that the activity opened; the screen is started too. */
    private static ShareItem shareItem(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ShareContentActivity.class.getName(), intent.getComponent().getClassName());
        shareScreen = Robolectric.buildActivity(ShareContentActivity.class, intent).setup().get();
        return intent.getParcelableExtra("PAYLOAD");
    }

    /** The clickable row (a direct child of the list) that shows the text. */
    private static View row(Activity activity, String text) {
        // Searches from the activity's fragment container.
        return row(activity.findViewById(R.id.fragment_container), text);
    }

    private static View row(View root, String text) {
        // Depth-first search: inside a RecyclerView it returns the first direct child whose texts
        // contain the text, without descending further; other groups are searched child by child;
        // null when nothing matches.
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View row = row(((ViewGroup) root).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns the first item of the primary clip as text.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static File[] creations(Activity activity) {
        File[] files = AppContainer.getInstance().getCommonUtils().getCreationsDirectory(activity).listFiles();
        // listFiles returns null when the folder is missing or unreadable, so an empty array lets
        // tests compare lengths with zero.
        return files == null ? new File[0] : files;
    }
}
