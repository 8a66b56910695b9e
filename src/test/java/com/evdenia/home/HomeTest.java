/*
 * Tests the start and landing screens built from the app record that the test server sends. This
 * covers the landing layouts each record selects, menu and section lists with search, the drawer
 * items and when each one shows, back and exit, consent, favourites, the first-launch job, the
 * error page, and the child activities that host fragments. Most tests build DrawerMenuActivity
 * through land, which waits for a given text in the fragment container. They then take the next
 * started intent and check its target class or its fragment id extra. Tests that call serveAppAs
 * rely on the @After method to restart the server.
 */
package com.evdenia.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.*;
import android.os.Bundle;
import android.view.*;
import android.view.Menu;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenia.AppTestSupport;
import com.evdenia.base.*;
import com.evdenia.dtos.entity.*;
import com.evdenia.home.landing.*;
import com.evdenia.home.landing.verticalbuttons.*;
import com.evdenia.home.landing.verticalmenu.MenuListFragment;
import com.evdenia.home.sections.SectionsFragment;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.settings.SettingsActivity;
import com.evdenia.tbm.Screens;
import com.google.android.branddesign.*;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.List;

/** The start and landing, menus, sections, drawer, favourites, error page and child hosts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class HomeTest extends AppTestSupport {

    /** Serves the app's own record again after a test that served another. */
    @After
    public void serveTheAppAgain() {
        // Runs after every test, including tests that already stopped the server themselves, such
        // as the offline menu search.
        stopServer();
        startServer();
    }

    static DrawerMenuActivity land() {
        // Collage Maker is a row of the default record. Tests that serve another record pass a
        // text that record shows.
        return land("Collage Maker");
    }

    static DrawerMenuActivity land(String row) {
        DrawerMenuActivity activity = start(DrawerMenuActivity.class, null);
        // Waits on the texts shown rather than on the fragment, so a test goes on only once the
        // record's rows are drawn.
        waitUntil(() -> texts(content(activity)).contains(row));
        return activity;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Runs the full lifecycle up to resume. A null intent lets Robolectric supply a default
        // launch intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static View content(Activity activity) {
        return activity.findViewById(R.id.fragment_container);
    }

    static Fragment fragment(Activity activity) {
        // The fragment placed in the container, or null until the activity has placed one.
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static String title(Activity activity) {
        // String.valueOf turns a missing title into the text null, so the comparison fails rather
        // than throwing. A missing action bar still throws.
        return String.valueOf(((AppCompatActivity) activity).getSupportActionBar().getTitle());
    }

    /** Taps the clickable view around the text shown under root. */
    static void tap(View root, String text) {
        // Climbs from the matching TextView through its parents until one has a click listener, so
        // rows whose listener sits on a container are tapped. If no view shows the text, find
        // returns null and the climb throws.
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    static View find(View root, String text) {
        // Searches depth first, children in order, and the first match wins. contentEquals
        // compares the shown characters whatever the CharSequence type, spanned text included.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static Intent next(Activity activity) {
        // Peeks first so that polling does not consume the intent, then takes the intent off the
        // queue.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    static int fragmentId(Intent intent) {
        // Returns -1 when the intent has no fragment id extra, which makes such an intent fail
        // every id check.
        return intent.getIntExtra("BUNDLE_KEY_FRAGMENT_ID", -1);
    }

    /** The toolbar's search (shown by the SEARCH_BAR tag). */
    static SearchView search(Activity activity) {
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // Fails at once if the search item is hidden, before its action view is used.
        assertTrue(item.isVisible());
        return (SearchView) item.getActionView();
    }

    static List<String> searchFor(Activity activity, String text, String expected) {
        // Sets the query without submitting it. The wait ends only when Collage Maker has gone and
        // the expected text has come, so it sees the new answer and not the list that was there
        // before.
        search(activity).setQuery(text, false);
        waitUntil(() -> !texts(content(activity)).contains("Collage Maker") && texts(content(activity)).contains(expected));
        return texts(content(activity));
    }

    @Test
    public void layoutSixShowsMenuTilesLocalTilesAndSearches() throws Exception {
        // This record makes the landing a HomeLayoutSixFragment. The full text list shows the
        // server tiles first and the local tiles after them.
        serveAppAs("APP_LAYOUT_SIX");
        DrawerMenuActivity activity = land();
        assertTrue(fragment(activity) instanceof HomeLayoutSixFragment);
        // Server tiles, then the local ones (no like-section types: popular apps, not favourites).
        assertEquals(List.of("Collage Maker", "Text Editor", "Your Creations", "Branding", "Template Messages", "Settings",
                "Popular apps", "Share app", "More apps", "Settings", "Rate us", "Buy me a coffee", "Photo Frames", "All Sections"),
                texts(content(activity)));
        // Each answer replaces the tiles and rows of the one before.
        assertEquals(List.of("Popular apps", "Share app", "More apps", "Settings", "Rate us", "Buy me a coffee", "Photo Frames"),
                searchFor(activity, "Photo", "Photo Frames"));
        tap(content(activity), "Popular apps");
        // The tile's intent is checked by its fragment id extra and its page type extra.
        Intent intent = next(activity);
        assertEquals(134, fragmentId(intent));
        assertEquals("Popular Apps", intent.getStringExtra("AppPromotionPageType"));
    }

    @Test
    public void topRowLayoutShowsFeaturedTilesAboveTheOtherMenus() throws Exception {
        serveAppAs("APP_TOP_ROW");
        DrawerMenuActivity activity = land();
        assertTrue(fragment(activity) instanceof MenuListWithTopBtnRowFragment);
        // The top-row record puts two tiles in mainPanelButtons and the remaining menus in
        // mainPanelMenus.
        ViewGroup tiles = activity.findViewById(R.id.mainPanelButtons);
        assertEquals(2, tiles.getChildCount());
        assertEquals(List.of("Photo Frames", "All Sections"), texts(activity.findViewById(R.id.mainPanelMenus)));
        tap(content(activity), "Settings");
        assertEquals(SettingsActivity.class.getName(), screen(next(activity)));
        searchFor(activity, "Sections", "All Sections");
        // After the search answer, the tile row has no children left.
        assertEquals(0, tiles.getChildCount());
    }

    /** A row that showed a logo, bound again to an item without one, shows the placeholder. */
    @SuppressWarnings("unchecked")
    static <T extends BaseEntity> void rebindWithoutLogo(Activity activity, Class<T> type) throws Exception {
        // The unchecked cast assumes the list's adapter is a BaseListAdapter of the given entity
        // type.
        RecyclerView list = Screens.find(content(activity), RecyclerView.class);
        BaseListAdapter<T, RecyclerView.ViewHolder> adapter = (BaseListAdapter<T, RecyclerView.ViewHolder>) list.getAdapter();
        // A new holder for view type 0 is bound to position 0. The wait ends when the drawable no
        // longer comes from a resource id, that is, when a loaded logo has replaced the
        // placeholder.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        ImageView logo = row.itemView.findViewById(R.id.ImageView_logo);
        adapter.bindViewHolder(row, 0);
        waitUntil(() -> shadowOf(logo.getDrawable()).getCreatedFromResId() <= 0);
        // Item 0 is replaced by an entity parsed from only a uuid and a title, then bound again to
        // the same holder. The logo must return to R.drawable.placeholder, so a reused row does
        // not keep the previous item's image.
        adapter.getItems().set(0, BaseEntity.fromJson(new JSONObject().put("uuid", "no-logo").put("title", "No logo"), type));
        adapter.bindViewHolder(row, 0);
        assertEquals(R.drawable.placeholder, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void menuListSearchesFromThreeLettersAndReloadsOnClose() {
        DrawerMenuActivity activity = land();
        // A two-letter query does not filter, so Collage Maker is still shown.
        search(activity).setQuery("Ph", false);
        assertTrue(texts(content(activity)).contains("Collage Maker"));
        assertEquals(List.of("Photo Frames"), searchFor(activity, "Photo", "Photo Frames"));
        search(activity).setQuery("", false);
        // Clearing the query and then closing the search view must bring back the full list.
        search(activity).setIconified(true);
        waitUntil(() -> texts(content(activity)).contains("Collage Maker"));
        // Without the server the search runs on the cached menus.
        server.stop();
        assertEquals(List.of("Photo Frames"), searchFor(activity, "Photo", "Photo Frames"));
    }

    @Test
    public void menuTapOpensLocalFeatureOneSectionMenuOrSectionsList() throws Exception {
        DrawerMenuActivity activity = land();
        // Menu rows from the record are checked for the placeholder when bound again without a
        // logo.
        rebindWithoutLogo(activity, com.evdenia.dtos.entity.Menu.class);
        tap(content(activity), "Settings");
        assertEquals(SettingsActivity.class.getName(), screen(next(activity)));
        // A one-section menu opens its section at once (photo frames: the frames list).
        tap(content(activity), "Photo Frames");
        assertEquals(1124, fragmentId(next(activity)));
        tap(content(activity), "All Sections");
        assertEquals(105, fragmentId(next(activity)));
    }

    @Test
    public void sectionsListSearchesAndOpensTheTappedSection() throws Exception {
        DrawerMenuActivity landing = land();
        // More Sections opens a ChildActivity, which is built from the started intent. Its list is
        // searched down to one section, and the tapped section's intent is checked by fragment id.
        tap(content(landing), "More Sections");
        ChildActivity activity = start(ChildActivity.class, next(landing));
        waitUntil(() -> texts(content(activity)).contains("Sayings"));
        rebindWithoutLogo(activity, Section.class);
        assertEquals("More Sections", title(activity));
        search(activity).setQuery("Say", false);
        waitUntil(() -> texts(content(activity)).equals(List.of("Sayings")));
        tap(content(activity), "Sayings");
        assertEquals(131, fragmentId(next(activity)));
    }

    static Menu drawer(DrawerMenuActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu();
    }

    static Intent pick(DrawerMenuActivity activity, int itemId) {
        // Fires the drawer item by id, as a tap does, and returns the next started intent.
        drawer(activity).performIdentifierAction(itemId, 0);
        return next(activity);
    }

    static void pref(String key, String value) {
        // Writes through the app container's preferences. Tests call this before land, so the
        // drawer built at start sees the values.
        AppContainer.getInstance().getPreferences().putString(RuntimeEnvironment.getApplication(), key, value);
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        // A premium package longer than five characters and the coffee flag are set before
        // landing, so both items can be picked.
        pref("PREFKEY_primiumAppPkg", "com.example.pro");
        pref("PREFKEY_enableBuyMeCoffeeLink", "true");
        DrawerMenuActivity activity = land();
        assertEquals(SettingsActivity.class.getName(), screen(pick(activity, R.id.settingBtn)));
        assertEquals("All Apps", pick(activity, R.id.moreAppsMenuBtn).getStringExtra("AppPromotionPageType"));
        String store = "https://play.google.com/store/apps/details?id=";
        // Rate us opens the store page for this app's package, and the pro item opens the page for
        // the stored package.
        assertEquals(store + "com.evdenia.luxuryphotoframes", pick(activity, R.id.rateUsMenuBtn).getDataString());
        assertEquals(store + "com.example.pro", pick(activity, R.id.proVersionLinkMenuBtn).getDataString());
        // An activity for ACTION_VIEW http links is registered, so the coffee link resolves and
        // the item starts it. The URL ends with the coffee page path on the test server.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        ComponentName browser = new ComponentName("a", "a.Browser");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        assertTrue(pick(activity, R.id.buyMeACoffeeBtn).getDataString().endsWith("/media/pages/coffee.html"));
        // The storage permission is granted first, so share app starts ShareContentActivity.
        shadowOf(activity.getApplication()).grantPermissions(activity.getStoragePermission());
        assertEquals("com.evdenia.widget.ShareContentActivity", screen(pick(activity, R.id.shareAppMenuBtn)));
        // About us opens a child host, whose content has loaded once its texts show Our web site.
        ChildActivity aboutUs = start(ChildActivity.class, pick(activity, R.id.aboutUsMenuBtn));
        waitUntil(() -> texts(content(aboutUs)).contains("Our web site"));
        assertEquals("About Us", title(aboutUs));
    }

    @Test
    public void drawerItemsFollowLikesPrefsAndTheKidsTag() throws Exception {
        pref("PREFKEY_primiumAppPkg", "abc");
        Menu menu = drawer(land());
        assertTrue(menu.findItem(R.id.myfavouriteBtn).isVisible());
        // A package name of 5 characters or fewer, or no coffee setting, hides the item.
        assertFalse(menu.findItem(R.id.proVersionLinkMenuBtn).isVisible());
        assertFalse(menu.findItem(R.id.buyMeACoffeeBtn).isVisible());
        pref("PREFKEY_primiumAppPkg", "com.example.pro");
        pref("PREFKEY_enableBuyMeCoffeeLink", "true");
        // Under the kids record, every item in the listed ids is hidden and only rate us and share
        // app stay visible.
        serveAppAs("APP_KIDS");
        Menu kids = drawer(land("Bedtime Stories"));
        for (int id : new int[]{R.id.popularAppsMenuBtn, R.id.moreAppsMenuBtn, R.id.similarAppsMenuBtn,
                R.id.proVersionLinkMenuBtn, R.id.settingBtn, R.id.myfavouriteBtn, R.id.buyMeACoffeeBtn}) {
            assertFalse(kids.findItem(id).isVisible());
        }
        assertTrue(kids.findItem(R.id.rateUsMenuBtn).isVisible() && kids.findItem(R.id.shareAppMenuBtn).isVisible());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeExiting() {
        DrawerMenuActivity activity = land();
        DrawerLayout drawer = activity.findViewById(R.id.drawer);
        // With the drawer open, back must close it and show no dialog. With the drawer closed, No
        // keeps the activity and Yes finishes it.
        drawer.openDrawer(Gravity.START, false);
        activity.onBackPressed();
        waitUntil(() -> true);
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        drawer.closeDrawer(Gravity.START, false);
        assertTrue(texts(answer(activity, AlertDialog.BUTTON_NEGATIVE, "No")).contains(activity.getString(R.string.do_you_want_to_exit)));
        assertFalse(activity.isFinishing());
        answer(activity, AlertDialog.BUTTON_POSITIVE, "Yes");
        waitUntil(activity::isFinishing);
    }

    /** Back, then the exit question's button with this label; returns the question. */
    static View answer(DrawerMenuActivity activity, int button, String label) {
        // Opens the exit question with back, checks the button's label, and keeps the decor view
        // before the click closes the dialog, so callers can still read the question's texts.
        activity.onBackPressed();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(label, dialog.getButton(button).getText().toString());
        View view = dialog.getWindow().getDecorView();
        dialog.getButton(button).performClick();
        waitUntil(() -> !dialog.isShowing());
        return view;
    }

    @Test
    public void consentAtStartAndThePrivacyOptionsItem() {
        DrawerMenuActivity activity = land();
        // Consent gathered (the stand-in needs none), the ads start.
        waitUntil(() -> ShadowLog.getLogsForTag("AdmobAdsModule").stream().anyMatch(l -> l.msg.equals("ads initialized")));
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // The consent stand-in requires no privacy options: the item stays hidden, so show it here.
        assertFalse(menu.findItem(R.id.action_more).isVisible());
        // The overflow item is made visible, and the first entry of its popup is tapped to reach
        // the privacy options.
        menu.findItem(R.id.action_more).setVisible(true);
        waitUntil(() -> activity.findViewById(R.id.action_more) != null);
        activity.findViewById(R.id.action_more).performClick();
        ListView popup = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        popup.performItemClick(null, 0, 0);
        // The privacy form closes and the screen is built again.
        waitUntil(activity::isDestroyed);
    }

    @Test
    public void favouritesOpenTheOnlyKindOrListEveryKind() throws Exception {
        // With likes of only one kind, the favourites item opens that kind's list. Once a quote is
        // liked as well, it opens the list of kinds, which shows each kind with its count of 1.
        // Tapping Quotes then opens that kind.
        like("stories", "{\"uuid\":\"st1\",\"title\":\"A story\"}", Story.class);
        DrawerMenuActivity activity = land();
        assertEquals(128, fragmentId(pick(activity, R.id.myfavouriteBtn)));
        like("quotes", "{\"uuid\":\"q1\",\"text\":\"A quote\"}", Quote.class);
        Intent favourites = pick(activity, R.id.myfavouriteBtn);
        assertEquals(123, fragmentId(favourites));
        ChildActivity child = start(ChildActivity.class, favourites);
        waitUntil(() -> texts(content(child)).equals(List.of("Stories", "1", "Quotes", "1")));
        tap(content(child), "Quotes");
        assertEquals(127, fragmentId(next(child)));
    }

    static void like(String kind, String json, Class<? extends BaseEntity> type) throws Exception {
        // Stores each like under the section id sec-kind, for example sec-quotes for quotes.
        AppContainer.getInstance().getDatabase().setLiked(kind, "sec-" + kind, BaseEntity.fromJson(new JSONObject(json), type), true);
    }

    @Test
    public void firstLaunchServicePostsItsRecordsAndLaterStartsLand() throws Exception {
        DrawerMenuActivity activity = land();
        // Runs the job the landing enqueued (Robolectric's JobScheduler runs none).
        Method work = FirstLaunchDataService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(Robolectric.setupService(FirstLaunchDataService.class), new Intent());
        // The server then holds one firstLaunch record and an ad request whose appUuid is
        // YOUR_APP_UUID.
        assertEquals(1, server.records("firstLaunch").size());
        assertEquals("YOUR_APP_UUID", server.records("adRequests").get(0).get("appUuid"));
        // The flag is stored as text; the next launch reads it and lands too.
        assertEquals("true", AppContainer.getInstance().getPreferences().getString(activity, "PREFKEY_IS_NOT_FIRST_LAUNCH"));
        // The second launch, with the flag already stored, must land in the same way.
        land();
        // Left while the app record loads: the landing is placed while stopped and shows on return.
        String url = System.getProperty("content.server.url");
        // ServerSocket(0) takes a free port, and the landing starts against it. The activity is
        // paused, stopped and saves its state while its request is pending. The URL is then
        // restored and the connection is accepted and closed. The wait ends once the intent has
        // BUNDLE_KEY_APP, and only then is the activity started and resumed, when the rows must
        // show.
        try (ServerSocket slow = new ServerSocket(0)) {
            System.setProperty("content.server.url", "http://127.0.0.1:" + slow.getLocalPort() + "/");
            ActivityController<DrawerMenuActivity> left = Robolectric.buildActivity(DrawerMenuActivity.class).setup();
            left.pause().stop().saveInstanceState(new Bundle());
            System.setProperty("content.server.url", url);
            slow.accept().close();
            waitUntil(() -> left.get().getIntent().hasExtra("BUNDLE_KEY_APP"));
            left.start().resume();
            waitUntil(() -> texts(content(left.get())).contains("Collage Maker"));
        }
    }

    @Test
    public void errorPageSendsToTheStoreOrRestartsWhenOnline() {
        DrawerMenuActivity landing = land();
        // Code 1 gives the unsupported-version text, and its button opens this app's store page.
        Router.getInstance().openErrorPage(landing, 1);
        ErrorActivity noSession = start(ErrorActivity.class, next(landing));
        View page = noSession.findViewById(android.R.id.content);
        assertTrue(texts(page).get(0).startsWith("This version of our app does not support"));
        tap(page, "Get App from Google Play");
        assertTrue(next(noSession).getDataString().endsWith("details?id=com.evdenia.luxuryphotoframes"));
        // Started with no code, the page shows the store text and its button acts the same.
        ErrorActivity noCode = start(ErrorActivity.class, new Intent(landing, ErrorActivity.class));
        tap(noCode.findViewById(android.R.id.content), "Get App from Google Play");
        assertTrue(next(noCode).getDataString().endsWith("details?id=com.evdenia.luxuryphotoframes"));
        // Offline at start, the launcher opens the connectivity page instead.
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        DrawerMenuActivity offlineStart = Robolectric.buildActivity(DrawerMenuActivity.class).setup().get();
        assertTrue(offlineStart.isFinishing());
        ErrorActivity offline = start(ErrorActivity.class, next(offlineStart));
        View retry = offline.findViewById(android.R.id.content);
        assertEquals(List.of("Please check your internet connectivity!", "Refresh App"), texts(retry));
        // Refresh while offline shows the offline toast and stays. After the kept network is
        // restored, Refresh finishes the page and starts DrawerMenuActivity.
        tap(retry, "Refresh App");
        assertEquals(offline.getString(R.string.offline), ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(online);
        tap(retry, "Refresh App");
        assertTrue(offline.isFinishing());
        assertEquals(DrawerMenuActivity.class.getName(), screen(next(offline)));
    }

    @Test
    public void childHostsShowTheFragmentWithToolbarBannerAndBack() {
        DrawerMenuActivity landing = land();
        tap(content(landing), "All Sections");
        Intent sections = next(landing);
        // (Router opens the transparent host for galleries; nothing opens the native-ads one.)
        for (Class<? extends Activity> host : List.of(ChildActivity.class, TransparentToolbarChildActivity.class, WithNativeAdsChildActivity.class)) {
            // setClass points the same sections intent at each host, so all three hosts get
            // identical extras. Each host must show the sections and the title, have an AdView as
            // the first child of the banner container, and finish on home.
            Activity activity = start(host, new Intent(sections).setClass(landing, host));
            waitUntil(() -> texts(content(activity)).contains("Stories"));
            assertEquals("All Sections", title(activity));
            assertTrue(((ViewGroup) activity.findViewById(R.id.LinearLayout_adViewContainer)).getChildAt(0) instanceof AdView);
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(activity.isFinishing());
        }
        // Asked for no bottom banner, the hosts leave the banner's place empty.
        for (Class<? extends Activity> host : List.of(ChildActivity.class, TransparentToolbarChildActivity.class)) {
            // Only two of the hosts are checked with BUNDLE_KEY_SHOW_BOTTOM_BANNER set to false,
            // and their banner container must stay empty.
            Activity activity = start(host, new Intent(sections).setClass(landing, host).putExtra(ChildActivity.BUNDLE_KEY_SHOW_BOTTOM_BANNER, false));
            assertEquals(0, ((ViewGroup) activity.findViewById(R.id.LinearLayout_adViewContainer)).getChildCount());
        }
    }

    @Test
    public void oneMenuAppsLandOnTheirSectionOrSectionsList() throws Exception {
        serveAppAs("APP_ONE_SECTION");
        // This record lands on a fragment with no text to wait for, so the test waits on the
        // fragment and reads the fragment id from its arguments.
        DrawerMenuActivity gallery = start(DrawerMenuActivity.class, null);
        waitUntil(() -> fragment(gallery) != null);
        assertEquals(112, fragment(gallery).getArguments().getInt("BUNDLE_KEY_FRAGMENT_ID"));

        serveAppAs("APP_ONE_MENU");
        // A record with a single menu lands on a SectionsFragment that lists that menu's sections
        // in order.
        DrawerMenuActivity sections = land("Stories");
        assertTrue(fragment(sections) instanceof SectionsFragment);
        assertEquals(List.of("Quotes", "Stories", "Links"), texts(content(sections)));
        assertEquals("Quotes and Stories", title(sections));

        // A single section with a screen of its own opens over the home layout.
        serveAppAs("APP_ONE_FRAME");
        // A single frames section keeps MenuListFragment as the landing and also starts the frames
        // screen.
        DrawerMenuActivity frames = land("Frames");
        assertTrue(fragment(frames) instanceof MenuListFragment);
        assertEquals(1124, fragmentId(next(frames)));
        // This app has no SEARCH_BAR tag: no search.
        assertFalse(((Toolbar) frames.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).isVisible());
    }
}
