/*
 * Robolectric tests that drive the settings screen and the pages it opens, mostly starting from
 * the drawer landing, whose intent carries the loaded app record. Helpers build an activity, wait
 * for its work, take the next intent it started, and then either check that intent's extras or
 * start its target, so a test can walk from screen to screen. Preferences written through pref
 * before an activity is built decide which rows it shows. installBrowser registers a handler for
 * http view intents partway through a test, so one test can cover both a link no app can open and
 * a link an outside app opens.
 */
package com.evdenia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdenia.AppTestSupport;
import com.evdenia.base.ChildActivity;
import com.evdenia.dtos.entity.App;
import com.evdenia.features.branding.profile.EditBrandingActivity;
import com.evdenia.home.landing.DrawerMenuActivity;
import com.evdenia.luxuryphotoframes.R;
import com.google.android.branddesign.AppContainer;
import com.google.android.material.navigation.NavigationView;
import com.google.android.branddesign.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Extends AppTestSupport, which supplies the waitUntil and texts calls used unqualified
 * throughout.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

    /** The landing, once its app record is loaded. */
    public static DrawerMenuActivity landing() {
        // setup() takes the activity through create, start and resume, so the landing is live
        // before the wait below.
        DrawerMenuActivity landing = Robolectric.buildActivity(DrawerMenuActivity.class).setup().get();
        // The wait gives each caller a landing whose intent already holds the app record; later
        // tests copy that record into bundles and change its uuid.
        waitUntil(() -> app(landing) != null);
        return landing;
    }

    public static App app(Activity activity) {
        // Reads the app record from the intent extra, or null when the extra is absent, as for the
        // bare SettingsActivity built in the second test.
        return activity.getIntent().getParcelableExtra("BUNDLE_KEY_APP");
    }

    public static Intent nextStarted(Activity activity) {
        // The one-element array lets the lambda store the intent it pulled, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the shadow's queue, so successive calls
        // hand back the started intents one by one in start order.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    public static <A extends Activity> A start(Class<A> type, Intent intent) {
        // Tests pass intents captured by nextStarted or tap here, so the new screen sees exactly
        // the extras the real start carried.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** An app that opens http(s) links, so resolveActivity finds one. */
    public static void installBrowser() throws Exception {
        // Registers a made-up component with the shadow package manager so view intents can
        // resolve to it.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        pm.addActivityIfNotPresent(browser);
        // The filter needs ACTION_VIEW, the default category and the http scheme to match an
        // implicit link intent.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        pm.addIntentFilterForActivity(browser, filter);
    }

    static void pref(String key, String value) {
        // Writes through the app's preference store, so values must be set before the activity
        // that reads them is built; the second test rewrites the premium package between two
        // builds.
        AppContainer.getInstance().getPreferences().putString(RuntimeEnvironment.getApplication(), key, value);
    }

    static SettingsActivity settingsFromLanding() {
        // Opens settings through the drawer menu rather than directly, so the settings intent
        // carries whatever the landing puts on it, including the app record.
        DrawerMenuActivity landing = landing();
        ((NavigationView) landing.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.settingBtn, 0);
        return start(SettingsActivity.class, nextStarted(landing));
    }

    static Intent tap(Activity activity, int id) {
        // Each tap must start an activity; because nextStarted consumes intents in order, an
        // earlier click's unconsumed intent would be returned here instead.
        activity.findViewById(id).performClick();
        return nextStarted(activity);
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        SettingsActivity settings = settingsFromLanding();
        // texts lists the strings under a view; the version row's first one is the label with the
        // build version.
        assertEquals("App Version : 2.0.38", texts(settings.findViewById(R.id.txtAppVersion)).get(0));

        // Terms opens the in-app page, fragment id 118 with its address in BUNDLE_KEY_WEBURL,
        // rather than a view intent with data.
        Intent terms = tap(settings, R.id.btnTermsAndConditions);
        assertEquals(118, terms.getIntExtra("BUNDLE_KEY_FRAGMENT_ID", -1));
        assertTrue(terms.getStringExtra("BUNDLE_KEY_WEBURL").endsWith("/media/pages/terms.html"));

        // The started intent wraps the mail intent in EXTRA_INTENT; the support address must come
        // first in its recipients.
        Intent mail = tap(settings, R.id.btnHelpAndSupport).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@helpdesk.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        assertEquals("Similar Apps", tap(settings, R.id.btnSimilarApps).getStringExtra("AppPromotionPageType"));

        // Rate us targets the store details page for this app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=com.evdenia.luxuryphotoframes",
                tap(settings, R.id.btnRateUs).getDataString());
        assertEquals(EditBrandingActivity.class.getName(), tap(settings, R.id.btnUpdateBrandingProfile).getComponent().getClassName());
        assertTrue(tap(settings, R.id.btnQuotesEditorTutorial).getStringExtra("BUNDLE_KEY_WEBURL").endsWith("_Quotes_Editor_Tutorial.mp4"));

        // Clearing the cache first shows a confirmation dialog.
        settings.findViewById(R.id.btnRemoveAppCache).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // android.R.id.button1 is the dialog's positive button; confirming clears the app's user
        // data, which the ActivityManager shadow records.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitUntil(() -> true);
        assertTrue(shadowOf(settings.getSystemService(ActivityManager.class)).isApplicationUserDataCleared());
    }

    @Test
    public void settingsRowsFollowMenusAndPrefsAndOpenRemoteLinksOutside() throws Exception {
        // No menu cached, no app record: tutorial, branding and photo editor rows hidden; a
        // 5-character package hides the premium row.
        pref("PREFKEY_primiumAppPkg", "a.b.c");
        // Built from a plain intent, not from the landing, so no app record rides along.
        SettingsActivity bare = start(SettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        // These eight rows are checked hidden here and visible after the preferences change below.
        int[] rows = {R.id.btnQuotesEditorTutorial, R.id.btnBrandingEditorTutorial, R.id.btnTemplateBasedMessegingTutorial,
                R.id.btnPhotoEditorTutorial, R.id.btnUpdateBrandingProfile, R.id.btnPremiumApp, R.id.btnBuyGift, R.id.btnBuyMeACoffee};
        for (int id : rows) {
            assertEquals(View.GONE, bare.findViewById(id).getVisibility());
        }

        // "TRUE" counts as true, "yes" does not.
        pref("PREFKEY_enableBuyGiftLink", "TRUE");
        pref("PREFKEY_enableBlogLink", "yes");
        pref("PREFKEY_enableBuyMeCoffeeLink", "true");
        // A full package name both shows the premium row and becomes the id in its store link
        // below.
        pref("PREFKEY_primiumAppPkg", "com.example.pro");
        // Reached through the landing this time, so the tutorial, branding and editor rows have
        // what they need to show.
        SettingsActivity settings = settingsFromLanding();
        for (int id : rows) {
            assertEquals(View.VISIBLE, settings.findViewById(id).getVisibility());
        }
        // The blog flag was "yes", so its row stays hidden; no preference is set for the play
        // games row and it is hidden too.
        assertEquals(View.GONE, settings.findViewById(R.id.btnBlog).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.btnPlayGames).getVisibility());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.pro", tap(settings, R.id.btnPremiumApp).getDataString());

        // Link 9 with no app to show it: a message, nothing opens; link 11 opens in the browser.
        settings.findViewById(R.id.btnBuyMeACoffee).performClick();
        // The toast is the only sign the link could not open; the null check below confirms no
        // intent was queued.
        waitUntil(() -> "Content not supported on your device.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(settings).getNextStartedActivity());
        installBrowser();
        // With the browser registered, the gift link resolves and is started as a view intent
        // whose data is the page address.
        assertTrue(tap(settings, R.id.btnBuyGift).getDataString().endsWith("/media/pages/gift.html"));
    }

    @Test
    public void feedbackDoneShowsItsMessage() {
        // The feedback row's intent is used to start FeedbackActivity directly.
        FeedbackActivity feedback = start(FeedbackActivity.class, tap(settingsFromLanding(), R.id.btnFeedback));
        // Done with no feedback typed does not submit; it shows the feedback_yet_submit string.
        shadowOf(feedback).clickMenuItem(R.id.btnDoneTextEditing);
        assertEquals(feedback.getString(R.string.feedback_yet_submit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appLinksListTheirPageAndOpenTheStore() {
        // The all-apps row opens ChildActivity, which hosts its page in fragment_container.
        ChildActivity page = start(ChildActivity.class, tap(settingsFromLanding(), R.id.btnAllApps));
        View list = page.findViewById(R.id.fragment_container);
        // Waiting for the last title before comparing means the whole list is compared, not a
        // partly filled one.
        waitUntil(() -> texts(list).contains("Cards App"));
        assertEquals(List.of("Photo App", "Quotes App", "Frames App", "Cards App"), texts(list));

        // The Quotes App row starts a view intent on its store details address.
        row(list, "Quotes App").performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.quotesapp", nextStarted(page).getDataString());
        // A row with only a store URL and no app to open it shows a message.
        row(list, "Cards App").performClick();
        assertEquals("Content not supported on your device.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutUsListsSocialLinksAndOpensOne() throws Exception {
        DrawerMenuActivity landing = landing();
        // The intent is built by hand from the landing's app record and fragment id 117, the id
        // this page is opened with.
        Intent intent = new Intent(landing, ChildActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY_APP", app(landing));
        bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 117);
        intent.putExtras(bundle);
        ChildActivity about = start(ChildActivity.class, intent);
        View list = about.findViewById(R.id.fragment_container);
        // Waits for the last entry so the order check below sees the full list.
        waitUntil(() -> texts(list).contains("Contact us"));
        assertEquals(List.of("Our web site", "Facebook", "Instagram", "Contact us"), texts(list));

        // No app opens it: the in-app browser does.
        row(list, "Facebook").performClick();
        Intent inApp = nextStarted(about);
        // With no browser, the row falls back to fragment 118, the same in-app page id the Terms
        // row used.
        assertEquals(118, inApp.getIntExtra("BUNDLE_KEY_FRAGMENT_ID", -1));
        assertTrue(inApp.getStringExtra("BUNDLE_KEY_WEBURL").endsWith("/media/settings/facebook.html"));
        // Once installBrowser has run, the next link opens outside as a view intent whose data is
        // the page address.
        installBrowser();
        row(list, "Instagram").performClick();
        assertTrue(nextStarted(about).getDataString().endsWith("/media/settings/instagram.html"));

        // Another app's page lists that app's own links.
        App other = app(landing);
        // Only the uuid is changed and the same bundle is reused, so the second page differs from
        // the first in that uuid alone.
        other.setUuid("APP_LAYOUT_SIX");
        bundle.putParcelable("BUNDLE_KEY_APP", other);
        ChildActivity otherAbout = start(ChildActivity.class, new Intent(landing, ChildActivity.class).putExtras(bundle));
        View otherList = otherAbout.findViewById(R.id.fragment_container);
        waitUntil(() -> texts(otherList).contains("Our other page"));
        // The other app's page has exactly one link, none shared with the first list.
        assertEquals(List.of("Our other page"), texts(otherList));
    }

    @Test
    public void inAppBrowserShowsPagesHtmlSpecialLinksAndDownloads() {
        SettingsActivity settings = settingsFromLanding();
        // The privacy row's intent starts the in-app page, which loads the privacy address into
        // its WebView.
        ChildActivity page = start(ChildActivity.class, tap(settings, R.id.btnPrivacyPolicy));
        WebView web = page.findViewById(R.id.WebView_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/media/pages/privacy.html"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning false lets an ordinary https page load inside the WebView.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://example.org/next.html"));
        // A mailto link is taken over and started as a view intent with the same data.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:help@example.org"));
        assertEquals("mailto:help@example.org", nextStarted(page).getDataString());

        // The page's storage permission is granted before the download starts; the test then
        // expects one queued download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(page.getStoragePermission());
        // The saved file name comes from the content-disposition header, so the local URI must end
        // in report.pdf.
        shadowOf(web).getDownloadListener().onDownloadStart("http://127.0.0.1/media/report", "test",
                "attachment; filename=\"report.pdf\"", "application/pdf", 10);
        DownloadManager downloads = page.getSystemService(DownloadManager.class);
        // try-with-resources closes the query cursor even if an assertion fails.
        try (Cursor cursor = downloads.query(new DownloadManager.Query())) {
            assertTrue(cursor.moveToFirst());
            assertTrue(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)).endsWith("/report.pdf"));
        }

        // A null and an HTML string containing % and # are passed; the page must load that exact
        // string as data through loadDataWithBaseURL.
        Router.getInstance().openChildScreen(settings, app(settings), null, "Inline", "<h1>100% #1</h1>");
        WebView inline = start(ChildActivity.class, nextStarted(settings)).findViewById(R.id.WebView_webview);
        assertEquals("<h1>100% #1</h1>", shadowOf(inline).getLastLoadDataWithBaseURL().data);
    }

    /** The list row that shows the title. */
    public static View row(View list, String title) {
        // find returns null when no text matches, and the loop then fails on getParent with a
        // NullPointerException.
        View found = find(list, title);
        // Climbs from the matching text view to the ancestor whose parent is the RecyclerView, so
        // the click lands on the whole row item.
        while (!(found.getParent() instanceof RecyclerView)) {
            found = (View) found.getParent();
        }
        return found;
    }

    private static View find(View view, String title) {
        // contentEquals compares the text whatever CharSequence type it is, such as a Spanned; the
        // title must match the whole text.
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Searches depth first and returns the first match in child order, so a title shown twice
        // resolves to the earlier row.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
