/*
 * Routes user actions to screens. Each open method packs a Bundle of string-keyed extras, usually
 * the app, a section, a title, a fragment id, a theme id and a favourite flag. It then starts an
 * activity, launches it through the activity's resultLauncher, or hands the bundle to a callback
 * so the caller can host the screen itself. Many screens are generic ChildActivity or
 * TransparentToolbarChildActivity hosts whose content is chosen by the integer fragment id, which
 * createFragment later turns into a Fragment. Many detail screens open only from the completion
 * callback of the ads module's interstitial, whether or not an ad was shown. Sections holding
 * exactly one item skip their list: the cached items are read through TaskRunner and, when stale
 * or empty, fetched from ContentRepository before the first item opens.
 */
package com.google.android.branddesign;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evdenia.base.ChildActivity;
import com.evdenia.base.ErrorActivity;
import com.evdenia.base.listeners.PermissionCallback;
import com.evdenia.base.TransparentToolbarChildActivity;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Contact;
import com.evdenia.dtos.entity.HtmlTemplatePage;
import com.evdenia.dtos.entity.MediaFile;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Quote;
import com.evdenia.dtos.entity.Section;
import com.evdenia.dtos.entity.StaticData;
import com.evdenia.dtos.entity.Story;
import com.evdenia.dtos.entity.WebUrl;
import com.evdenia.dtos.models.WebUrlType;
import com.evdenia.features.aboutus.AboutUsFragment;
import com.evdenia.features.aboutus.WebBrowserFragment;
import com.evdenia.features.branding.editor.AddBrandingActivity;
import com.evdenia.features.branding.profile.EditBrandingActivity;
import com.evdenia.features.collage.CollageEditorActivity;
import com.evdenia.features.favourites.FavouritesFragment;
import com.evdenia.features.menu.AppLinksFragment;
import com.evdenia.features.menu.AppPromotionPageType;
import com.evdenia.features.templatemsg.home.TBMHomeActivity;
import com.evdenia.features.templatemsg.params.TBMParamListActivity;
import com.evdenia.features.templatemsg.params.pairs.TBMParamDetailsActivity;
import com.evdenia.features.templatemsg.templates.TBMTemplateDetailsActivity;
import com.evdenia.features.templatemsg.templates.TBMTemplateListActivity;
import com.evdenia.features.templatemsg.templates.TBMTemplateParamsActivity;
import com.evdenia.features.templatemsg.templates.TBMTemplateShareActivity;
import com.evdenia.features.texteditor.TextEditorActivity;
import com.evdenia.home.landing.verticalbuttons.HomeLayoutSixFragment;
import com.evdenia.home.landing.verticalbuttons.MenuListWithTopBtnRowFragment;
import com.evdenia.home.landing.verticalmenu.MenuListFragment;
import com.evdenia.home.sections.SectionsFragment;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.sections.audio.SoundPlayerActivity;
import com.evdenia.sections.contacts.details.ContactDetailFragment;
import com.evdenia.sections.contacts.list.ContactListFragment;
import com.evdenia.sections.contacts.list.FavContactListFragment;
import com.evdenia.sections.htmlpage.details.HtmlPageDetailFragment;
import com.evdenia.sections.htmlpage.list.FavHtmlPageListFragment;
import com.evdenia.sections.htmlpage.list.HtmlPageListFragment;
import com.evdenia.sections.imggallery.collections.detailedlist.MediaDetailedListFragment;
import com.evdenia.sections.imggallery.collections.grid.FavMediaGridFragment;
import com.evdenia.sections.imggallery.collections.grid.MediaGridFragment;
import com.evdenia.sections.imggallery.collections.list.MediaListFragment;
import com.evdenia.sections.imggallery.details.gallery.ImageGalleryFragment;
import com.evdenia.sections.pdf.PdfReaderActivity;
import com.evdenia.sections.photoeditor.editor.PhotoEditorActivity;
import com.evdenia.sections.photoeditor.editor.backgrounds.BackgoundsActivity;
import com.evdenia.sections.photoeditor.editor.quotes.QuoteSelectionActivity;
import com.evdenia.sections.photoeditor.editor.stickers.StickerActivity;
import com.evdenia.sections.photoframe.PhotoFrameActivity;
import com.evdenia.sections.quotes.details.QuotesDetailFragment;
import com.evdenia.sections.quotes.list.FavQuotesListFragment;
import com.evdenia.sections.quotes.list.QuotesListFragment;
import com.evdenia.sections.staticdata.details.StaticDataDetailFragment;
import com.evdenia.sections.staticdata.list.FavStaticDataListFragment;
import com.evdenia.sections.staticdata.list.StaticDataListFragment;
import com.evdenia.sections.stories.details.StoriesDetailFragment;
import com.evdenia.sections.stories.list.FavStoriesListFragment;
import com.evdenia.sections.stories.list.StoriesListFragment;
import com.evdenia.sections.video.VideoPlayerActivity;
import com.evdenia.sections.weburl.details.FullScreenBrowserLandscapeActivity;
import com.evdenia.sections.weburl.details.FullScreenBrowserPortraitActivity;
import com.evdenia.sections.weburl.details.WebUrlHtmlSourceFragment;
import com.evdenia.sections.weburl.details.WebUrlInternalFragment;
import com.evdenia.sections.weburl.list.FavWebUrlListFragment;
import com.evdenia.sections.weburl.list.WebUrlListFragment;
import com.evdenia.services.ads.AdmobAdsModule;
import com.evdenia.services.flow.SectionType;
import com.evdenia.services.network.filedownloader.DownloadResultReceiver;
import com.evdenia.services.network.filedownloader.MediaDownloadIntentService;
import com.evdenia.settings.FeedbackActivity;
import com.evdenia.settings.SettingsActivity;
import com.evdenia.utils.ErrorCodes;
import com.evdenia.widget.ShareContentActivity;
import com.evdenia.widget.localgallery.LocalGalleryDetailActivity;
import com.evdenia.widget.localgallery.LocalGalleryGridActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Callers reach the instance methods through getInstance. The class keeps nothing between calls
 * apart from the shared instance and the log tag, so each open call builds its intent or bundle
 * only from its own parameters and from what AppContainer returns at that moment.
 */
public class Router {
    /**
     * Set by the first getInstance call and then reused for as long as the class stays loaded, so
     * every caller shares one router.
     */
    private static Router instance;
    /**
     * Tag passed to the logger by instance methods such as the single-item checks and openSection.
     * The download callbacks inside openPdf, openSoundPlayer and openVideoPlayer pass the same
     * text as a literal instead.
     */
    private final String tag = "Router";

    /**
     * Returns null rather than an empty list when the database reports that the key "section_"
     * plus the section uuid needs a refresh. Null makes openContactOrFetch go to
     * ContentRepository. Otherwise it returns whatever contacts the database holds for the
     * section, which may itself be empty and then also leads to a fetch.
     */
    private static List getContactsForSection(Section section) {
        if (AppContainer.getInstance().getDatabase().isRefreshRequired("section_" + section.getUuid())) {
            return null;
        }
        return AppContainer.getInstance().getDatabase().getContacts(section.getUuid());
    }

    /**
     * Completion handler for the contact fetch started in openContactOrFetch. It opens the first
     * fetched contact in the detail screen. A null or empty list opens nothing, and the message
     * argument is not used on any path.
     */
    private void openFirstContact(final BaseActivity baseActivity, final App app, final Section section, final boolean isFavSection, List list, String message) {
        if (list == null || list.size() <= 0) {
            return;
        }
        openContactDetail(baseActivity, app, (Contact) list.get(0), section, isFavSection);
    }

    /**
     * Receives the cached list from TaskRunner. A non-empty list opens its first contact at once
     * with no network call. Null, meaning the cache was stale, and empty both fall through to
     * ContentRepository.fetchContacts, whose callback reaches openFirstContact. For example, a
     * fresh cache holding one contact opens that contact directly.
     */
    private void openContactOrFetch(final BaseActivity baseActivity, final Section section, final App app, final boolean isFavSection, List list) {
        if (list != null && list.size() != 0) {
            openContactDetail(baseActivity, app, (Contact) list.get(0), section, isFavSection);
        } else {
            // The null third argument and the lambda mirror the other fetch calls in this class;
            // the lambda captures the same activity, app, section and flag, so the detail opened
            // after the fetch looks the same as one opened from the cache.
            ContentRepository.getInstance().fetchContacts(baseActivity, section.getUuid(), null,
                    (items, message) -> openFirstContact(baseActivity, app, section, isFavSection, items, message));
        }
    }

    /**
     * Same cache rule as getContactsForSection, applied to html template pages: a section due for
     * refresh gives null so that the caller fetches, otherwise the stored pages for the section
     * uuid are returned.
     */
    private static List getHtmlPagesForSection(Section section) {
        if (AppContainer.getInstance().getDatabase().isRefreshRequired("section_" + section.getUuid())) {
            return null;
        }
        return AppContainer.getInstance().getDatabase().getHtmlPages(section.getUuid());
    }

    /**
     * Completion handler for fetchHtmlPages: the first fetched page opens through
     * openHtmlTemplatePage, which shows the interstitial first. A null or empty result leaves the
     * user on the current screen with nothing opened.
     */
    private void openFirstHtmlPage(final BaseActivity baseActivity, final App app, final Section section, final boolean isFavSection, List list, String message) {
        if (list == null || list.size() <= 0) {
            return;
        }
        openHtmlTemplatePage(baseActivity, app, (HtmlTemplatePage) list.get(0), section, isFavSection);
    }

    /**
     * Reached only for sections whose item count is 1. A non-empty cached list opens its first
     * page; a null or empty list triggers a fetch. The page that opens is always the first one,
     * whatever the list size.
     */
    private void openHtmlPageOrFetch(final BaseActivity baseActivity, final Section section, final App app, final boolean isFavSection, List list) {
        if (list != null && list.size() != 0) {
            if (list.size() != 1) {
                // A cached list of any size other than one is only logged, not rejected; for
                // example three cached pages log size=3 and page zero still opens below.
                AppContainer.getInstance().getLogger().error(this.tag, "[87]Section [" + section.getUuid() + "] item count is 1 but items array size=" + list.size(), null);
            }
            if (list.size() > 0) {
                openHtmlTemplatePage(baseActivity, app, (HtmlTemplatePage) list.get(0), section, isFavSection);
                return;
            }
            return;
        }
        // Null or empty cache: fetch the pages for this section uuid and let openFirstHtmlPage
        // open the first one when the fetch completes.
        ContentRepository.getInstance().fetchHtmlPages(baseActivity, section.getUuid(), null,
                (items, message) -> openFirstHtmlPage(baseActivity, app, section, isFavSection, items, message));
    }

    /**
     * Same stale-cache rule for media files. A null result sends openMediaOrFetch to the network,
     * while a stored but empty list also leads to a fetch there.
     */
    private static List getMediaForSection(Section section) {
        if (AppContainer.getInstance().getDatabase().isRefreshRequired("section_" + section.getUuid())) {
            return null;
        }
        return AppContainer.getInstance().getDatabase().getMediaFiles(section.getUuid());
    }

    /**
     * Completion handler for fetchMediaFiles. The empty varargs array means openMediaSection sees
     * no item list, so an image-gallery section opened this way gets a null list and a position
     * read from the file's source.
     */
    private void openFirstMedia(final BaseActivity baseActivity, final App app, final Section section, final boolean isFavSection, final TaskRunner.BundleCallback<Bundle> bundleCallback, List list, String message) {
        if (list == null || list.size() <= 0) {
            return;
        }
        // The bundle callback is carried through so that, when a hosting screen supplied one,
        // media routes that honour it deliver the bundle instead of starting an activity.
        openMediaSection(baseActivity, app, (MediaFile) list.get(0), section, isFavSection, bundleCallback, new ArrayList[0]);
    }

    /**
     * Single-item media path. Unlike the quote and html page paths, a cached list longer than one
     * is not logged; its first file opens either way. An empty or null list starts a fetch
     * instead.
     */
    private void openMediaOrFetch(final BaseActivity baseActivity, final Section section, final App app, final boolean isFavSection, final TaskRunner.BundleCallback<Bundle> bundleCallback, List list) {
        if (list != null && list.size() != 0) {
            if (list.size() > 0) {
                openMediaSection(baseActivity, app, (MediaFile) list.get(0), section, isFavSection, bundleCallback, new ArrayList[0]);
                return;
            }
            return;
        }
        // The fetch reuses the same section, favourite flag and bundle callback, so the route
        // chosen after a fetch matches the one a cached list would have taken.
        ContentRepository.getInstance().fetchMediaFiles(baseActivity, section.getUuid(), null,
                (items, message) -> openFirstMedia(baseActivity, app, section, isFavSection, bundleCallback, items, message));
    }

    /**
     * Reads the sections of static-data type without any refresh check; the result feeds
     * openStaticDataFavourites through TaskRunner.
     */
    private static List getStaticDataSections() {
        return AppContainer.getInstance().getDatabase().getSectionsByType(SectionType.SECTION_STATIC_DATA.getId());
    }

    /**
     * Chooses between the combined favourites screen and a single section. Two or more static-data
     * sections open the favourites list; exactly one opens that section through
     * openSelectedSection; a null or empty list opens nothing.
     */
    private void openStaticDataFavourites(BaseActivity baseActivity, App app, List list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        // For example, three static-data sections give size 3, which is above 1, so the user lands
        // on the combined favourites list rather than on one section.
        if (list.size() > 1) {
            openFavouritesList(baseActivity, app);
        } else {
            openSelectedSection(baseActivity, app, (Section) list.get(0));
        }
    }

    /**
     * Same stale-cache rule for quotes: null forces a fetch, otherwise the stored quotes of the
     * section uuid are returned.
     */
    private static List getQuotesForSection(Section section) {
        if (AppContainer.getInstance().getDatabase().isRefreshRequired("section_" + section.getUuid())) {
            return null;
        }
        return AppContainer.getInstance().getDatabase().getQuotes(section.getUuid());
    }

    /**
     * Completion handler for fetchQuotes: opens the first fetched quote through openQuoteDetail,
     * which shows the interstitial first; a null or empty result opens nothing.
     */
    private void openFirstQuote(final BaseActivity baseActivity, final App app, final Section section, final boolean isFavSection, List list, String message) {
        if (list == null || list.size() <= 0) {
            return;
        }
        openQuoteDetail(baseActivity, app, (Quote) list.get(0), section, isFavSection);
    }

    /**
     * Reached only for single-item quote sections. A non-empty cache opens its first quote;
     * otherwise quotes are fetched and openFirstQuote finishes the job.
     */
    private void openQuoteOrFetch(final BaseActivity baseActivity, final Section section, final App app, final boolean isFavSection, List list) {
        if (list != null && list.size() != 0) {
            // A size mismatch is only logged; for example two cached quotes log size=2 and the
            // first quote opens anyway.
            if (list.size() != 1) {
                AppContainer.getInstance().getLogger().error(this.tag, "[88]Section [" + section.getUuid() + "] item count is 1 but items array size=" + list.size(), null);
            }
            if (list.size() > 0) {
                openQuoteDetail(baseActivity, app, (Quote) list.get(0), section, isFavSection);
                return;
            }
            return;
        }
        // Fetch path for a null or empty cache; the fetched list is handled by openFirstQuote.
        ContentRepository.getInstance().fetchQuotes(baseActivity, section.getUuid(), null,
                (items, message) -> openFirstQuote(baseActivity, app, section, isFavSection, items, message));
    }

    /**
     * Same stale-cache rule for stories: null forces a fetch, otherwise the stored stories of the
     * section uuid are returned.
     */
    private static List getStoriesForSection(Section section) {
        if (AppContainer.getInstance().getDatabase().isRefreshRequired("section_" + section.getUuid())) {
            return null;
        }
        return AppContainer.getInstance().getDatabase().getStories(section.getUuid());
    }

    /**
     * Completion handler for fetchStories. The story path carries no favourite flag; only the
     * bundle callback is passed on, so a hosting screen can embed the story instead of starting
     * ChildActivity.
     */
    private void openFirstStory(final BaseActivity baseActivity, final App app, final Section section, final TaskRunner.BundleCallback<Bundle> bundleCallback, List list, String message) {
        if (list == null || list.size() <= 0) {
            return;
        }
        openStoryDetail(baseActivity, app, (Story) list.get(0), section, bundleCallback);
    }

    /**
     * Single-item story path: the first cached story opens if any exist, otherwise stories are
     * fetched and openFirstStory opens the first one.
     */
    private void openStoryOrFetch(final BaseActivity baseActivity, final Section section, final App app, final TaskRunner.BundleCallback<Bundle> bundleCallback, List list) {
        if (list != null && list.size() != 0) {
            if (list.size() > 0) {
                openStoryDetail(baseActivity, app, (Story) list.get(0), section, bundleCallback);
                return;
            }
            return;
        }
        // Fetch path for a null or empty story cache.
        ContentRepository.getInstance().fetchStories(baseActivity, section.getUuid(), null,
                (items, message) -> openFirstStory(baseActivity, app, section, bundleCallback, items, message));
    }

    /**
     * Same stale-cache rule for web links: null forces a fetch, otherwise the stored links of the
     * section uuid are returned.
     */
    private static List getWebUrlsForSection(Section section) {
        if (AppContainer.getInstance().getDatabase().isRefreshRequired("section_" + section.getUuid())) {
            return null;
        }
        return AppContainer.getInstance().getDatabase().getWebUrls(section.getUuid());
    }

    /**
     * Completion handler for fetchWebUrls: the first fetched link goes through openWebUrl, which
     * branches on the link type; a null or empty result opens nothing.
     */
    private void openFirstWebUrl(final BaseActivity baseActivity, final App app, final Section section, final boolean isFavSection, final TaskRunner.BundleCallback<Bundle> bundleCallback, List list, String message) {
        if (list == null || list.size() <= 0) {
            return;
        }
        openWebUrl(baseActivity, app, (WebUrl) list.get(0), section, isFavSection, bundleCallback);
    }

    /**
     * Single-item link path: a non-empty cache opens its first link at once, with no size check or
     * log; otherwise links are fetched and openFirstWebUrl opens the first.
     */
    private void openWebUrlOrFetch(final BaseActivity baseActivity, final Section section, final App app, final boolean isFavSection, final TaskRunner.BundleCallback<Bundle> bundleCallback, List list) {
        if (list != null && list.size() != 0) {
            openWebUrl(baseActivity, app, (WebUrl) list.get(0), section, isFavSection, bundleCallback);
            return;
        }
        // Fetch path for a null or empty link cache.
        ContentRepository.getInstance().fetchWebUrls(baseActivity, section.getUuid(), null,
                (items, message) -> openFirstWebUrl(baseActivity, app, section, isFavSection, bundleCallback, items, message));
    }

    /**
     * Hands url to whichever installed app answers ACTION_VIEW. The given bundle, or a new one
     * when null, becomes the extras and is changed in place. When a section is given its theme id
     * is added, defaulting to 1 when the section has none. The link-fetch callbacks call this with
     * no section and no bundle, so their extras start empty.
     */
    private void openExternalUrl(BaseActivity baseActivity, App app, Section section, Bundle bundle, String url) {
        Bundle extras = bundle == null ? new Bundle() : bundle;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // These give the receiving app access when the url is a content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Without a section no theme id is written; for example the link-fetch callbacks pass null
        // here.
        if (section != null) {
            extras.putLong("BUNDLE_KEY_THEME_ID", section.getThemeType() != null ? section.getThemeType().longValue() : 1);
        }
        intent.putExtras(extras);
        // resolveActivity returns null when no installed activity handles the intent, so checking
        // first shows a message instead of letting startActivity throw ActivityNotFoundException.
        if (intent.resolveActivity(baseActivity.getPackageManager()) == null) {
            baseActivity.showMessage("Content not supported on your device.");
        } else if (extras.getBoolean("BUNDLE_KEY_IS_FAV_SECTION", false)) {
            baseActivity.resultLauncher.launch(intent);
        } else {
            baseActivity.startActivity(intent);
        }
    }

    /**
     * Waits for the interstitial to finish, shown or not, then adds the app and theme id to the
     * caller's bundle and opens the landscape full-screen browser. The bundle arrives from
     * openWebUrl already holding the section, favourite flag, title and web link. section must be
     * non-null because its theme type is read without a check.
     */
    private void openFullScreenLandscape(final BaseActivity baseActivity, final App app, final Section section, final Bundle bundle) {
        AppContainer.getInstance().getAdsModule().showInterstitialAd(baseActivity, new AdmobAdsModule.InterstitialCallback() {
            @Override
            public void onComplete(boolean shown) {
                Intent intent = new Intent(baseActivity, FullScreenBrowserLandscapeActivity.class);
                bundle.putParcelable("BUNDLE_KEY_APP", app);
                // The theme id comes from the section, not the app; for example a section whose
                // theme type is null gets 1.
                bundle.putLong("BUNDLE_KEY_THEME_ID", section.getThemeType() != null ? section.getThemeType().longValue() : 1L);
                intent.putExtras(bundle);
                if (bundle.getBoolean("BUNDLE_KEY_IS_FAV_SECTION", false)) {
                    baseActivity.resultLauncher.launch(intent);
                } else {
                    baseActivity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Same flow as openFullScreenLandscape, including the in-place changes to the caller's bundle;
     * only the target activity differs, here the portrait full-screen browser.
     */
    private void openFullScreenPortrait(final BaseActivity baseActivity, final App app, final Section section, final Bundle bundle) {
        AppContainer.getInstance().getAdsModule().showInterstitialAd(baseActivity, new AdmobAdsModule.InterstitialCallback() {
            @Override
            public void onComplete(boolean shown) {
                Intent intent = new Intent(baseActivity, FullScreenBrowserPortraitActivity.class);
                bundle.putParcelable("BUNDLE_KEY_APP", app);
                bundle.putLong("BUNDLE_KEY_THEME_ID", section.getThemeType() != null ? section.getThemeType().longValue() : 1L);
                intent.putExtras(bundle);
                if (bundle.getBoolean("BUNDLE_KEY_IS_FAV_SECTION", false)) {
                    baseActivity.resultLauncher.launch(intent);
                } else {
                    baseActivity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Creates the router on the first call; every later call returns that same object.
     */
    public static Router getInstance() {
        if (instance == null) {
            instance = new Router();
        }
        return instance;
    }

    /**
     * Adds a dialog fragment to the activity only when it can be committed now. It returns false
     * when the fragment is null, already added, detached or being removed, or when the activity
     * has no fragment manager, has saved its state, or is finishing, destroyed or changing
     * configuration. A true result means the add was committed, tagged with the fragment's simple
     * class name.
     */
    public static boolean showFragment(BaseActivity baseActivity, DialogFragment fragment) {
        FragmentManager fragmentManager;
        // fragmentManager is assigned inside the condition, so it is set whenever the check
        // passes. isStateSaved is tested because committing a transaction after state is saved
        // throws IllegalStateException.
        if (fragment == null || fragment.isAdded() || fragment.isDetached() || fragment.isRemoving() || (fragmentManager = baseActivity.getSupportFragmentManager()) == null || fragmentManager.isStateSaved() || baseActivity.isFinishing() || baseActivity.isDestroyed() || baseActivity.isChangingConfigurations()) {
            return false;
        }
        // commit schedules the transaction rather than running it at once, so the dialog is not
        // yet on screen when this method returns true.
        fragmentManager.beginTransaction().add(fragment, fragment.getClass().getSimpleName()).commit();
        return true;
    }

    /**
     * Completion handler for the sections fetch in openMenu: the first fetched section opens
     * through openSection with the caller's bundle callback. A null or empty list opens nothing.
     */
    private void openFirstSection(final BaseActivity baseActivity, final App app, final TaskRunner.BundleCallback<Bundle> bundleCallback, List list, String message) {
        if (list == null || list.size() <= 0) {
            return;
        }
        openSection(baseActivity, app, (Section) list.get(0), bundleCallback);
    }

    /**
     * Builds no intent: the menu-list bundle, fragment id 101 with the app theme id, goes straight
     * to bundleCallback, which must be non-null. The theme id is 1 when app or its theme is null.
     * Always returns true.
     */
    public boolean getMenuListBundle(BaseActivity baseActivity, App app, TaskRunner.BundleCallback<Bundle> bundleCallback) {
        long themeId = (app == null || app.getThemeType() == null) ? 1L : app.getThemeType().longValue();
        Bundle bundle = new Bundle();
        bundle.putLong("BUNDLE_KEY_THEME_ID", themeId);
        bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 101);
        bundleCallback.onResult(bundle);
        return true;
    }

    /**
     * Opens one html page in ChildActivity with fragment id 116 once the interstitial completes.
     * section must be non-null, as its title is not used here but its theme type is read without a
     * check.
     */
    public void openHtmlTemplatePage(final BaseActivity baseActivity, final App app, final HtmlTemplatePage htmlTemplatePage, final Section section, final boolean isFavSection) {
        AppContainer.getInstance().getAdsModule().showInterstitialAd(baseActivity, new AdmobAdsModule.InterstitialCallback() {
            @Override
            public void onComplete(boolean shown) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("BUNDLE_KEY_APP", app);
                bundle.putParcelable("BUNDLE_KEY_CURRENT_SECTION", section);
                bundle.putBoolean("BUNDLE_KEY_IS_FAV_SECTION", isFavSection);
                // The screen title is the page's own title, whereas the list screen in
                // openHtmlTemplateSection uses the section title.
                bundle.putString("BUNDLE_KEY_SCREEN_TITLE", htmlTemplatePage.getTitle());
                bundle.putParcelable("BUNDLE_KEY_HTMLPAGE_SELECTED", htmlTemplatePage);
                bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 116);
                bundle.putLong("BUNDLE_KEY_THEME_ID", section.getThemeType() != null ? section.getThemeType().longValue() : 1L);
                Intent intent = new Intent(baseActivity, ChildActivity.class);
                intent.putExtras(bundle);
                // The flag was written just above from isFavSection, so a favourite section
                // launches through resultLauncher and any other starts plainly.
                if (bundle.getBoolean("BUNDLE_KEY_IS_FAV_SECTION", false)) {
                    baseActivity.resultLauncher.launch(intent);
                } else {
                    baseActivity.startActivity(intent);
                }
            }
        });
    }

    /**
     * A section with exactly one item opens that page through the cache-or-fetch path and returns
     * at once. Any other count, including zero, opens the page list with fragment id 115 and
     * bottom banner type 2. The item count is unboxed for the comparison, so it must be non-null.
     */
    public void openHtmlTemplateSection(final BaseActivity baseActivity, final App app, final Section section, final boolean isFavSection) {
        // For example an item count of 1 skips the list entirely and the user lands on the page's
        // detail, after an interstitial.
        if (section.getItemCount() == 1) {
            TaskRunner.getInstance().execute(() -> getHtmlPagesForSection(section),
                    items -> openHtmlPageOrFetch(baseActivity, section, app, isFavSection, items));
            return;
        }
        // List path: the bundle carries the section title and theme, and ChildActivity creates
        // HtmlPageListFragment from id 115.
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY_APP", app);
        bundle.putParcelable("BUNDLE_KEY_CURRENT_SECTION", section);
        bundle.putBoolean("BUNDLE_KEY_IS_FAV_SECTION", isFavSection);
        bundle.putString("BUNDLE_KEY_SCREEN_TITLE", section.getTitle());
        bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 115);
        bundle.putInt("BUNDLE_KEY_BOTTOM_BANNER_TYPE", 2);
        bundle.putLong("BUNDLE_KEY_THEME_ID", section.getThemeType() != null ? section.getThemeType().longValue() : 1L);
        Intent intent = new Intent(baseActivity, ChildActivity.class);
        intent.putExtras(bundle);
        if (bundle.getBoolean("BUNDLE_KEY_IS_FAV_SECTION", false)) {
            baseActivity.resultLauncher.launch(intent);
        } else {
            baseActivity.startActivity(intent);
        }
    }

    /**
     * After the interstitial, opens the full-screen gallery, fragment id 110, in the
     * transparent-toolbar host with the item list and the starting position. mediaFiles may be
     * null when openMediaSection had no list to pass. Returns true without waiting for the ad to
     * finish.
     */
    public boolean openImageGallery(final BaseActivity baseActivity, final App app, final Section section, final ArrayList<MediaFile> mediaFiles, final int position, final boolean isFavSection) {
        AppContainer.getInstance().getAdsModule().showInterstitialAd(baseActivity, new AdmobAdsModule.InterstitialCallback() {
            @Override
            public void onComplete(boolean shown) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("BUNDLE_KEY_APP", app);
                bundle.putParcelable("BUNDLE_KEY_CURRENT_SECTION", section);
                bundle.putBoolean("BUNDLE_KEY_IS_FAV_SECTION", isFavSection);
                bundle.putString("BUNDLE_KEY_SCREEN_TITLE", section.getTitle());
                // The whole list travels in the bundle so the gallery can page through it; a null
                // list is written as null.
                bundle.putParcelableArrayList("BUNDLE_KEY_ITEMS_LIST", mediaFiles);
                // The index the gallery starts on; openMediaSection derives it from the file's
                // source field, with 0 when the source is empty.
                bundle.putInt("BUNDLE_KEY_IMAGEGALLERY_SELECTED_POSITION", position);
                bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 110);
                bundle.putInt("BUNDLE_KEY_BOTTOM_BANNER_TYPE", 2);
                Intent intent = new Intent(baseActivity, TransparentToolbarChildActivity.class);
                intent.putExtras(bundle);
                if (bundle.getBoolean("BUNDLE_KEY_IS_FAV_SECTION", false)) {
                    baseActivity.resultLauncher.launch(intent);
                } else {
                    baseActivity.startActivity(intent);
                }
            }
        });
        // The true result is returned before the callback runs, so it does not mean the gallery
        // opened.
        return true;
    }

    /**
     * After the interstitial, opens fragment id 1122 in the transparent-toolbar host with the
     * section title, theme and background image url; no items are passed. Returns true without
     * waiting.
     */
    public boolean openImagePuzzle(final BaseActivity baseActivity, final App app, final Section section) {
        AppContainer.getInstance().getAdsModule().showInterstitialAd(baseActivity, new AdmobAdsModule.InterstitialCallback() {
            @Override
            public void onComplete(boolean shown) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("BUNDLE_KEY_APP", app);
                bundle.putLong("BUNDLE_KEY_THEME_ID", section.getThemeType() != null ? section.getThemeType().longValue() : 1L);
                bundle.putString("BUNDLE_KEY_SCREEN_TITLE", section.getTitle());
                // The background image url is passed as stored on the section, without the
                // getFullUrl expansion that openPhotoFrame applies.
                bundle.putString("BUNDLE_KEY_BG_URL", section.getBgImageUrl());
                bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 1122);
                Intent intent = new Intent(baseActivity, TransparentToolbarChildActivity.class);
                intent.putExtras(bundle);
                if (bundle.getBoolean("BUNDLE_KEY_IS_FAV_SECTION", false)) {
                    baseActivity.resultLauncher.launch(intent);
                } else {
                    baseActivity.startActivity(intent);
                }
            }
        });
        return true;
    }

    /**
     * Opens a url in the in-app browser, fragment 118, always with startActivity and without an
     * ad. No section is involved, so the theme comes from the app, defaulting to 1 when the app or
     * its theme is null.
     */
    public void openWebPage(BaseActivity baseActivity, App app, String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY_APP", app);
        bundle.putString("BUNDLE_KEY_SCREEN_TITLE", title);
        bundle.putString("BUNDLE_KEY_WEBURL", url);
        bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 118);
        Intent intent = new Intent(baseActivity, ChildActivity.class);
        // The theme id is added after the intent is created but before putExtras copies the
        // bundle, so it still reaches the screen.
        bundle.putLong("BUNDLE_KEY_THEME_ID", (app == null || app.getThemeType() == null) ? 1 : app.getThemeType().longValue());
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    /**
     * Opens the detailed media list, fragment 1124, without an interstitial; openMediaSection uses
     * it for photo-editor and photo-frame sections that have no chosen file. Always returns true.
     */
    public boolean openMediaDetailedSection(BaseActivity baseActivity, App app, Section section, boolean isFavSection) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY_CURRENT_SECTION", section);
        bundle.putBoolean("BUNDLE_KEY_IS_FAV_SECTION", isFavSection);
        bundle.putString("BUNDLE_KEY_SCREEN_TITLE", section.getTitle());
        bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 1124);
        bundle.putLong("BUNDLE_KEY_THEME_ID", section.getThemeType() != null ? section.getThemeType().longValue() : 1);
        bundle.putInt("BUNDLE_KEY_BOTTOM_BANNER_TYPE", 2);
        bundle.putParcelable("BUNDLE_KEY_APP", app);
        Intent intent = new Intent(baseActivity, ChildActivity.class);
        intent.putExtras(bundle);
        if (bundle.getBoolean("BUNDLE_KEY_IS_FAV_SECTION", false)) {
            baseActivity.resultLauncher.launch(intent);
        } else {
            baseActivity.startActivity(intent);
        }
        return true;
    }

    /**
     * Packs the result receiver, source url and destination path into an intent and queues it with
     * MediaDownloadIntentService.enqueue; nothing is returned, and the receiver travels with the
     * intent.
     */
    public void downloadFile(Context context, App app, DownloadResultReceiver<String> resultReceiver, String sourceUrl, String destinationPath) {
        Intent intent = new Intent();
        intent.putExtra("RESULT_RECEIVER", resultReceiver);
        intent.putExtra("SOURCE_FILE_WEB_URL", sourceUrl);
        intent.putExtra("DESTINATION_FILE_PATH", destinationPath);
        // The intent has no component of its own; enqueue receives the context together with these
        // extras.
        MediaDownloadIntentService.enqueue(context, intent);
    }

    /**
     * Central dispatcher for media-type sections. With no file chosen it decides how to show the
     * section; with a file it opens that file in the viewer for the section type. It returns false
     * when the target is reached through the asynchronous single-item path or through
     * openPhotoEditor, and true on every other path, including when no type matches.
     */
    public boolean openMediaSection(final BaseActivity baseActivity, final App app, MediaFile mediaFile, final Section section, final boolean isFavSection, final TaskRunner.BundleCallback<Bundle> bundleCallback, ArrayList<MediaFile>... mediaLists) {
        // An empty photo-editor section opens the editor in capture mode with the CAPTURE_IMAGE
        // marker in place of an image url; the first button flag is false and the branding flag
        // true.
        if (section != null && section.getItemCount().longValue() == 0 && section.getSectionType().equals(SectionType.SECTION_PHOTOEDITOR.getId())) {
            return openPhotoEditor(baseActivity, app, "CAPTURE_IMAGE", section.getTitle(), false, true);
        }
        // No file chosen: the section's item count and type decide the screen.
        if (mediaFile == null) {
            // Single-item section: the only file opens later through the cache-or-fetch path,
            // hence the false result.
            if (section.getItemCount().longValue() == 1) {
                TaskRunner.getInstance().execute(() -> getMediaForSection(section),
                        items -> openMediaOrFetch(baseActivity, section, app, isFavSection, bundleCallback, items));
                return false;
            } else if (section.getSectionType().equals(SectionType.SECTION_IMAGEGALLERY.getId())) {
                return openImageGallerySection(baseActivity, app, section, isFavSection, bundleCallback);
            } else {
                // Note the negation: this branch runs for types other than photo editor and photo
                // frame; those two fall to openMediaDetailedSection.
                if (!section.getSectionType().equals(SectionType.SECTION_PHOTOEDITOR.getId()) && !section.getSectionType().equals(SectionType.SECTION_PHOTOFRAME.getId())) {
                    return openDefaultSection(baseActivity, app, section, isFavSection, bundleCallback);
                }
                return openMediaDetailedSection(baseActivity, app, section, isFavSection);
            }
        } else if (section.getSectionType().equals(SectionType.SECTION_IMAGEGALLERY.getId())) {
            // For gallery items the source field is read as the item's index in the list, written
            // in decimal, and an empty or null source means 0. For example source "4" starts the
            // gallery on the fifth image. A non-numeric source makes Integer.parseInt throw
            // NumberFormatException.
            int position = 0;
            if (mediaFile.getSource() != null && mediaFile.getSource().length() > 0) {
                position = Integer.parseInt(mediaFile.getSource());
            }
            // Only the first of the optional lists is used; with none, the gallery gets a null
            // list and only the position.
            return (mediaLists == null || mediaLists.length <= 0) ? openImageGallery(baseActivity, app, section, null, position, isFavSection) : openImageGallery(baseActivity, app, section, mediaLists[0], position, isFavSection);
        } else if (section.getSectionType().equals(SectionType.SECTION_WRITINGPAD.getId())) {
            return openWritingPad(baseActivity, app, section, mediaFile, isFavSection);
        } else {
            // The remaining types each open a dedicated viewer from the file's own urls and title,
            // checked one after another by type id.
            if (section.getSectionType().equals(SectionType.SECTION_IMAGEPUZZLE.getId())) {
                return openImagePuzzle(baseActivity, app, section);
            }
            if (section.getSectionType().equals(SectionType.SECTION_PHOTOEDITOR.getId())) {
                return openPhotoEditor(baseActivity, app, mediaFile.getUrl(), section.getTitle(), false, true);
            }
            if (section.getSectionType().equals(SectionType.SECTION_PHOTOFRAME.getId())) {
                return openPhotoFrame(baseActivity, app, mediaFile.getUrl(), section.getBgImageUrl(), section.getTitle());
            }
            // Sound and audio sections share the sound player, which also receives the file's
            // slide images.
            if (section.getSectionType().equals(SectionType.SECTION_SOUNDS.getId()) || section.getSectionType().equals(SectionType.SECTION_AUDIO.getId())) {
                return openSoundPlayer(baseActivity, app, mediaFile.getUrl(), mediaFile.getThumbUrl(), mediaFile.getTitle(), mediaFile.getSlideImages());
            }
            // The ringtone opener takes thumbUrl before url, the reverse of the viewers below.
            if (section.getSectionType().equals(SectionType.SECTION_RINGTONE.getId())) {
                return openRingtone(baseActivity, app, mediaFile.getThumbUrl(), mediaFile.getUrl(), mediaFile.getTitle());
            }
            if (section.getSectionType().equals(SectionType.SECTION_PDF.getId())) {
                return openPdf(baseActivity, app, mediaFile.getUrl(), mediaFile.getThumbUrl(), mediaFile.getTitle());
            }
            if (section.getSectionType().equals(SectionType.SECTION_VIDEO.getId())) {
                return openVideoPlayer(baseActivity, app, mediaFile.getUrl(), mediaFile.getThumbUrl(), mediaFile.getTitle());
            }
            // A type none of the checks names opens nothing yet still reports true.
            return true;
        }
    }

    /**
     * Builds the gallery-collection bundle with fragment id 112. When a bundleCallback is given,
     * the caller hosts the fragment and no activity starts; otherwise ChildActivity opens it,
     * through resultLauncher for a favourite section. createFragment later turns id 112 into a
     * list, detailed list or grid. Always returns true.
     */
    public boolean openImageGallerySection(BaseActivity baseActivity, App app, Section section, boolean isFavSection, TaskRunner.BundleCallback<Bundle> bundleCallback) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY_CURRENT_SECTION", section);
        bundle.putBoolean("BUNDLE_KEY_IS_FAV_SECTION", isFavSection);
        bundle.putString("BUNDLE_KEY_SCREEN_TITLE", section.getTitle());
        bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 112);
        bundle.putInt("BUNDLE_KEY_BOTTOM_BANNER_TYPE", 2);
        bundle.putLong("BUNDLE_KEY_THEME_ID", section.getThemeType() != null ? section.getThemeType().longValue() : 1);
        bundle.putParcelable("BUNDLE_KEY_APP", app);
        // A hosting screen that supplies a callback receives the finished bundle, so the same code
        // can fill a tab or a new screen.
        if (bundleCallback != null) {
            bundleCallback.onResult(bundle);
        } else {
            Intent intent = new Intent(baseActivity, ChildActivity.class);
            intent.putExtras(bundle);
            if (bundle.getBoolean("BUNDLE_KEY_IS_FAV_SECTION", false)) {
                baseActivity.resultLauncher.launch(intent);
            } else {
                baseActivity.startActivity(intent);
            }
        }
        return true;
    }

    /**
     * Same bundle-or-activity pattern as openImageGallerySection but with fragment id 1121, which
     * createFragment maps straight to MediaListFragment without a layout check. Always returns
     * true.
     */
    public boolean openDefaultSection(BaseActivity baseActivity, App app, Section section, boolean isFavSection, TaskRunner.BundleCallback<Bundle> bundleCallback) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY_CURRENT_SECTION", section);
        bundle.putBoolean("BUNDLE_KEY_IS_FAV_SECTION", isFavSection);
        bundle.putString("BUNDLE_KEY_SCREEN_TITLE", section.getTitle());
        // Id 1121 is the fallback list used by openMediaSection for media types that have no
        // dedicated collection screen.
        bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 1121);
        bundle.putInt("BUNDLE_KEY_BOTTOM_BANNER_TYPE", 2);
        bundle.putLong("BUNDLE_KEY_THEME_ID", section.getThemeType() != null ? section.getThemeType().longValue() : 1);
        bundle.putParcelable("BUNDLE_KEY_APP", app);
        if (bundleCallback != null) {
            bundleCallback.onResult(bundle);
        } else {
            Intent intent = new Intent(baseActivity, ChildActivity.class);
            intent.putExtras(bundle);
            if (bundle.getBoolean("BUNDLE_KEY_IS_FAV_SECTION", false)) {
                baseActivity.resultLauncher.launch(intent);
            } else {
                baseActivity.startActivity(intent);
            }
        }
        return true;
    }

    /**
     * Reads the size of each of the seven favourite lists from the database, one query per kind,
     * before deciding which screen to open; all seven counts are read even when the first already
     * settles the choice.
     */
    public void openFavourites(final BaseActivity baseActivity, final App app) {
        int mediaCount = AppContainer.getInstance().getDatabase().getFavouriteMediaFiles().size();
        int storyCount = AppContainer.getInstance().getDatabase().getFavouriteStories().size();
        int quoteCount = AppContainer.getInstance().getDatabase().getFavouriteQuotes().size();
        int contactCount = AppContainer.getInstance().getDatabase().getFavouriteContacts().size();
        int webUrlCount = AppContainer.getInstance().getDatabase().getFavouriteWebUrls().size();
        int htmlPageCount = AppContainer.getInstance().getDatabase().getFavouriteHtmlPages().size();
        int staticDataCount = AppContainer.getInstance().getDatabase().getFavouriteStaticData().size();
        // Counts how many kinds of favourites exist, not how many items. For example, 3 favourite
        // images and 2 favourite quotes give kindCount = 2, so the combined favourites list opens.
        // Images alone give kindCount = 1, so the images list opens directly. With no favourites at
        // all, kindCount stays 0, none of the branches below match, and the combined favourites
        // list still opens.
        int kindCount = mediaCount > 0 ? 1 : 0;
        if (storyCount > 0) {
            kindCount++;
        }
        if (quoteCount > 0) {
            kindCount++;
        }
        if (contactCount > 0) {
            kindCount++;
        }
        if (webUrlCount > 0) {
            kindCount++;
        }
        if (htmlPageCount > 0) {
            kindCount++;
        }
        if (staticDataCount > 0) {
            kindCount++;
        }
        // With favourites of only one kind, open that list directly
        if (kindCount <= 1) {
            // The order of these checks matters only when kindCount is 1, and then exactly one of
            // the counts is above zero, so at most one branch can match.
            if (mediaCount > 0) {
                openImagesList(baseActivity, app);
                return;
            } else if (storyCount > 0) {
                openStoriesList(baseActivity, app);
                return;
            } else if (quoteCount > 0) {
                openQuotesList(baseActivity, app);
                return;
            } else if (contactCount > 0) {
                openContactsList(baseActivity, app);
                return;
            } else if (webUrlCount > 0) {
                openLinksList(baseActivity, app);
                return;
            } else if (htmlPageCount > 0) {
                openPagesList(baseActivity, app);
                return;
            } else if (staticDataCount > 0) {
                // Static-data favourites are reached through their sections, not a flat list. The
                // section lookup runs through TaskRunner, and openStaticDataFavourites decides
                // between the favourites list and a single section.
                TaskRunner.getInstance().execute(() -> getStaticDataSections(),
                        items -> openStaticDataFavourites(baseActivity, app, items));
                return;
            }
        }
        openFavouritesList(baseActivity, app);
    }

    /**
     * After the interstitial, shows loading and downloads the file from its full url. The loading
     * indicator is hidden first on both outcomes. On success the reader opens with a payload
     * holding the title, the url as passed rather than expanded, the thumbnail url and the local
     * absolute path. Returns true before any of this runs.
     */
    public boolean openPdf(final BaseActivity baseActivity, final App app, final String url, final String thumbUrl, final String title) {
        AppContainer.getInstance().getAdsModule().showInterstitialAd(baseActivity, new AdmobAdsModule.InterstitialCallback() {
            @Override
            public void onComplete(boolean shown) {
                // Loading starts only after the ad, so the indicator does not sit behind the
                // interstitial.
                baseActivity.showLoading();
                // getFullUrl expands the stored url for the download, while the payload keeps the
                // original value given to this method.
                AppContainer.getInstance().getCommonUtils().downloadFile(baseActivity, app, AppContainer.getInstance().getCommonUtils().getFullUrl(baseActivity, url), new FileCallback<File>() {
                    @Override
                    public void onError(String message, Throwable th) {
                        baseActivity.hideLoading();
                        AppContainer.getInstance().getLogger().error("Router", "[91]Error::openAudioActivity", th);
                        baseActivity.showMessage(Gravity.CENTER, baseActivity.getString(R.string.something_went_wrong));
                    }

                    @Override
                    public void onSuccess(File file) {
                        baseActivity.hideLoading();
                        // Success is checked further: the file must exist, be readable and have a
                        // positive length. For example a zero-byte file shows the offline message
                        // and the reader never opens.
                        if (file == null || !file.exists() || !file.canRead() || file.length() <= 0) {
                            baseActivity.showMessage(Gravity.CENTER, baseActivity.getString(R.string.offline));
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("BUNDLE_KEY_APP", app);
                        Intent intent = new Intent(baseActivity, PdfReaderActivity.class);
                        MediaPayload mediaPayload = new MediaPayload();
                        mediaPayload.setTitle(title);
                        // The payload url is the unexpanded value, so the reader gets both that
                        // url and the downloaded file's path.
                        mediaPayload.setUrl(url);
                        mediaPayload.setThumbUrl(thumbUrl);
                        mediaPayload.setFilePath(file.getAbsolutePath());
                        bundle.putParcelable("PAYLOAD", mediaPayload);
                        intent.putExtras(bundle);
                        baseActivity.startActivity(intent);
                    }
                });
            }
        });
        return true;
    }

    /**
     * Starts PhotoEditorActivity without an ad, passing the expanded url, or the CAPTURE_IMAGE
     * marker when url ends with it, along with the title and the two button flags. url must be
     * non-null because endsWith is called on it.
     */
    public boolean openPhotoEditor(BaseActivity baseActivity, App app, String url, String title, boolean showChangeBgButton, boolean showBrandingButton) {
        String fullUrl = AppContainer.getInstance().getCommonUtils().getFullUrl(baseActivity, url);
        // getFullUrl has already run, and the marker then replaces its result; for example the url
        // "CAPTURE_IMAGE" reaches the editor as the bare marker, not as an expanded url.
        if (url.endsWith("CAPTURE_IMAGE")) {
            fullUrl = "CAPTURE_IMAGE";
        }
        Intent intent = new Intent(baseActivity, PhotoEditorActivity.class);
        intent.putExtra("BUNDLE_KEY_APP", app);
        intent.putExtra("BUNDLE_KEY_URL", fullUrl);
        intent.putExtra("BUNDLE_KEY_SCREEN_TITLE", title);
        intent.putExtra("BUNDLE_KEY_SHOW_CHANGE_BG_BTN", showChangeBgButton);
        intent.putExtra("BUNDLE_KEY_SHOW_BRANDING_BTN", showBrandingButton);
        baseActivity.startActivity(intent);
        // Returns false even though the editor was started; openMediaSection passes this value
        // straight back to its caller.
        return false;
    }

    /**
     * Plays the photo editor tutorial video in the in-app browser through openChildScreen; the
     * bare file name is turned into a full url by getFullUrl first.
     */
    public void showPhotoEditorTutorial(BaseActivity baseActivity, App app) {
        openChildScreen(baseActivity, app, null, baseActivity.getString(R.string.photo_editor_tutorial), AppContainer.getInstance().getCommonUtils().getFullUrl(baseActivity, "Toolsfairy_Mobile_Apps_Photo_Editor_Tutorial.mp4"));
    }

    /**
     * Expands both the frame url and the section background url with getFullUrl, then starts
     * PhotoFrameActivity without an ad. Always returns true.
     */
    public boolean openPhotoFrame(BaseActivity baseActivity, App app, String url, String bgUrl, String title) {
        String fullUrl = AppContainer.getInstance().getCommonUtils().getFullUrl(baseActivity, url);
        String fullBgUrl = AppContainer.getInstance().getCommonUtils().getFullUrl(baseActivity, bgUrl);
        Intent intent = new Intent(baseActivity, PhotoFrameActivity.class);
        intent.putExtra("BUNDLE_KEY_APP", app);
        intent.putExtra("BUNDLE_KEY_URL", fullUrl);
        intent.putExtra("BUNDLE_KEY_BG_URL", fullBgUrl);
        intent.putExtra("BUNDLE_KEY_SCREEN_TITLE", title);
        baseActivity.startActivity(intent);
        return true;
    }

    /**
     * Fetches link "12" and opens the result outside the app. On failure nothing is shown, and
     * onStart does nothing. openBuyMeACoffee, openBlog and openBuyGift follow the same pattern with
     * their own link ids.
     */
    public void openPlayGames(final BaseActivity baseActivity, final App app) {
        AppContainer.getInstance().getApiService().fetchLink("12", new ApiCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(boolean success, String url, String message, ErrorCodes errorCodes) {
                if (success) {
                    openExternalUrl(baseActivity, app, null, null, url);
                }
            }
        });
    }

    /**
     * Reads the package name of the promoted app from preferences. A null or blank value stops
     * here, so nothing opens until that preference holds a package; otherwise the store page for
     * that package opens.
     */
    public void openPremiumApp(Context context, App app) {
        String packageName = AppContainer.getInstance().getPreferences().getString(context, "PREFKEY_primiumAppPkg");
        if (packageName == null || packageName.trim().length() <= 0) {
            return;
        }
        // Calls through getInstance, which returns this same router, so the result matches calling
        // openPlayStore directly.
        getInstance().openPlayStore(context, packageName);
    }

    /**
     * Fetches link 5 and, unlike the links opened outside the app, shows it inside the app through
     * openChildScreen with the privacy policy title. A failed fetch shows nothing.
     */
    public void openPrivacyPolicy(final BaseActivity baseActivity, final App app) {
        AppContainer.getInstance().getApiService().fetchLink("5", new ApiCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(boolean success, String url, String message, ErrorCodes errorCodes) {
                if (success) {
                    // The title is resolved from resources only when the fetch succeeds.
                    openChildScreen(baseActivity, app, null, baseActivity.getString(R.string.privacy_policy), url);
                }
            }
        });
    }

    /**
     * Opens one quote, fragment id 109, after the interstitial. The screen title is the section's
     * title, and the quote itself rides under BUNDLE_KEY_QUOTE. section must be non-null.
     */
    public void openQuoteDetail(final BaseActivity baseActivity, final App app, final Quote quote, final Section section, final boolean isFavSection) {
        AppContainer.getInstance().getAdsModule().showInterstitialAd(baseActivity, new AdmobAdsModule.InterstitialCallback() {
            @Override
            public void onComplete(boolean shown) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("BUNDLE_KEY_APP", app);
                bundle.putParcelable("BUNDLE_KEY_CURRENT_SECTION", section);
                bundle.putBoolean("BUNDLE_KEY_IS_FAV_SECTION", isFavSection);
                // Here the section title is used, whereas the story and static-data detail screens
                // use the item's own title.
                bundle.putString("BUNDLE_KEY_SCREEN_TITLE", section.getTitle());
                bundle.putParcelable("BUNDLE_KEY_QUOTE", quote);
                bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 109);
                bundle.putLong("BUNDLE_KEY_THEME_ID", section.getThemeType() != null ? section.getThemeType().longValue() : 1L);
                Intent intent = new Intent(baseActivity, ChildActivity.class);
                intent.putExtras(bundle);
                if (bundle.getBoolean("BUNDLE_KEY_IS_FAV_SECTION", false)) {
                    baseActivity.resultLauncher.launch(intent);
                } else {
                    baseActivity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Passes the menu to updateMenu first, then routes. Six fixed menu ids open built-in screens
     * directly: the collage editor, the text editor, the local gallery, a branding-type choice,
     * template messages and settings. A menu with exactly one item fetches its sections and opens
     * the first, and any other menu opens the sections list.
     */
    public void openMenu(final BaseActivity baseActivity, final App app, Menu menu, final TaskRunner.BundleCallback<Bundle> bundleCallback) {
        // This runs for every menu, including the fixed ones that never reach the sections list.
        AppContainer.getInstance().getDatabase().updateMenu(menu);
        // The theme id is used only by the collage editor branch; it is 1 when the app or its
        // theme is null.
        long themeId = (app != null && app.getThemeType() != null) ? app.getThemeType().longValue() : 1L;
        if (menu.getUuid().equals("14446a04-946c-11eb-ab7d-005056910262")) {
            // An empty launcher array means no launcher, so the collage editor starts with
            // startActivity after its interstitial.
            getInstance().openCollageEditor(baseActivity, app, false, themeId, new ActivityResultLauncher[0]);
        } else if (menu.getUuid().equals("17ae5ff8-946d-11eb-ab7d-005056910262")) {
            TextPayload textPayload = new TextPayload();
            textPayload.setType(TextPayload.TYPE_EMPTY);
            getInstance().openTextEditor(baseActivity, app, menu.getTitle(), textPayload, baseActivity.resultLauncher);
        } else if (menu.getUuid().equals("58d86286-9471-11eb-ab7d-005056910262")) {
            getInstance().openLocalGallery(baseActivity, app);
        } else if (menu.getUuid().equals("c3abbe56-96af-11ed-a1eb-0242ac120002")) {
            // The two option labels come from resources in a fixed order, so their positions in
            // the dialog decide the branding type.
            String[] options = {baseActivity.getResources().getString(R.string.business_templates), baseActivity.getResources().getString(R.string.personal_templates)};
            AppContainer.getInstance().getDialogHelper().showSingleChoiceDialog(baseActivity, baseActivity.getResources().getString(R.string.select_branding_type), options, new SelectionCallback() {
                @Override
                public void onItemSelected(int index, String option) {
                    // Index 0 is the business option and index 1 the personal one; any other index
                    // is ignored. Both open the branding editor with no url and the activity's
                    // resultLauncher.
                    if (index == 0) {
                        openBrandingEditor(baseActivity, app, null, AddBrandingActivity.BRANDING_TYPE_BUSINESS, true, baseActivity.resultLauncher);
                    } else if (index == 1) {
                        openBrandingEditor(baseActivity, app, null, AddBrandingActivity.BRANDING_TYPE_PERSONAL, true, baseActivity.resultLauncher);
                    }
                }
            });
        } else if (menu.getUuid().equals("7bcdee0c-96b3-11ed-a1eb-0242ac120002")) {
            openTemplateMessages(baseActivity, app);
        } else if (menu.getUuid().equals("3b905a58-9f48-11ed-a8fc-0242ac120002")) {
            openSettings(baseActivity, app, null);
        } else if (menu.getItemCount().intValue() == 1) {
            ContentRepository.getInstance().fetchSections(baseActivity, menu.getUuid(), null,
                    (items, message) -> openFirstSection(baseActivity, app, bundleCallback, items, message));
        } else {
            // Any other count, including zero, opens the sections list; with a bundleCallback the
            // caller hosts it instead.
            getInstance().openSectionsList(baseActivity, app, menu, bundleCallback);
        }
    }

    /**
     * Single-item quote sections jump to the quote through the cache-or-fetch path. Any other
     * count opens the quote list, fragment id 108, with banner type 2. isFavSection decides
     * between resultLauncher and startActivity.
     */
    public void openQuoteSection(final BaseActivity baseActivity, final App app, final Section section, final boolean isFavSection) {
        if (section.getItemCount() == 1) {
            TaskRunner.getInstance().execute(() -> getQuotesForSection(section),
                    items -> openQuoteOrFetch(baseActivity, section, app, isFavSection, items));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY_APP", app);
        bundle.putParcelable("BUNDLE_KEY_CURRENT_SECTION", section);
        bundle.putBoolean("BUNDLE_KEY_IS_FAV_SECTION", isFavSection);
        bundle.putString("BUNDLE_KEY_SCREEN_TITLE", section.getTitle());
        bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 108);
        bundle.putLong("BUNDLE_KEY_THEME_ID", section.getThemeType() != null ? section.getThemeType().longValue() : 1L);
        bundle.putInt("BUNDLE_KEY_BOTTOM_BANNER_TYPE", 2);
        Intent intent = new Intent(baseActivity, ChildActivity.class);
        intent.putExtras(bundle);
        if (bundle.getBoolean("BUNDLE_KEY_IS_FAV_SECTION", false)) {
            baseActivity.resultLauncher.launch(intent);
        } else {
            baseActivity.startActivity(intent);
        }
    }

    /**
     * Dispatches by section type id, always with isFavSection false. Tool types open their editor
     * or gallery, content types open their list or detail, and the ten media types go through
     * openMediaSection with no file. An unknown type is only logged and opens nothing.
     */
    public void openSection(final BaseActivity baseActivity, final App app, Section section, final TaskRunner.BundleCallback<Bundle> bundleCallback) {
        if (section.getSectionType().equals(SectionType.SECTION_YOUR_CREATIONS_GALLERY.getId())) {
            getInstance().openLocalGallery(baseActivity, app);
        } else if (section.getSectionType().equals(SectionType.SECTION_TEXTCARD.getId())) {
            TextPayload textPayload = new TextPayload();
            textPayload.setType(TextPayload.TYPE_EMPTY);
            getInstance().openTextEditor(baseActivity, app, section.getTitle(), textPayload, baseActivity.resultLauncher);
        } else if (section.getSectionType().equals(SectionType.SECTION_IMAGE_COLLAGE_MAKER.getId())) {
            // Here the theme defaults to 0 when the section has none, where the other openers in
            // this class default to 1.
            getInstance().openCollageEditor(baseActivity, app, false, section.getThemeType() != null ? section.getThemeType().longValue() : 0L, new ActivityResultLauncher[0]);
        } else if (section.getSectionType().equals(SectionType.SECTION_WEB_URL.getId())) {
            getInstance().openWebUrlSection(baseActivity, app, section, false, bundleCallback);
        } else if (section.getSectionType().equals(SectionType.SECTION_QUOTE.getId())) {
            getInstance().openQuoteSection(baseActivity, app, section, false);
        } else if (section.getSectionType().equals(SectionType.SECTION_STORY.getId())) {
            getInstance().openStorySection(baseActivity, app, section, false, bundleCallback);
        } else if (section.getSectionType().equals(SectionType.SECTION_HTML_TEMPLATE.getId())) {
            getInstance().openHtmlTemplateSection(baseActivity, app, section, false);
        } else if (section.getSectionType().equals(SectionType.SECTION_CONTACT.getId())) {
            getInstance().openContactSection(baseActivity, app, section, false);
        } else if (section.getSectionType().equals(SectionType.SECTION_STATIC_DATA.getId())) {
            // Static-data sections open their list even when they hold a single item, unlike
            // quotes, stories, contacts, pages and links.
            getInstance().openStaticDataSection(baseActivity, app, section, false, bundleCallback);
        } else if (section.getSectionType().equals(SectionType.SECTION_IMAGEGALLERY.getId()) || section.getSectionType().equals(SectionType.SECTION_WRITINGPAD.getId()) || section.getSectionType().equals(SectionType.SECTION_SOUNDS.getId()) || section.getSectionType().equals(SectionType.SECTION_AUDIO.getId()) || section.getSectionType().equals(SectionType.SECTION_RINGTONE.getId()) || section.getSectionType().equals(SectionType.SECTION_IMAGEPUZZLE.getId()) || section.getSectionType().equals(SectionType.SECTION_PDF.getId()) || section.getSectionType().equals(SectionType.SECTION_VIDEO.getId()) || section.getSectionType().equals(SectionType.SECTION_PHOTOFRAME.getId()) || section.getSectionType().equals(SectionType.SECTION_PHOTOEDITOR.getId())) {
            // The empty varargs array means no media list is passed on from here.
            getInstance().openMediaSection(baseActivity, app, null, section, false, bundleCallback, new ArrayList[0]);
        } else {
            // Logged with the class tag; the user sees no message for an unknown type.
            AppContainer.getInstance().getLogger().error(this.tag, "Error : Invalid Section Type = " + section.getSectionType(), null);
        }
    }

    /**
     * Launches the quote picker through the caller's launcher, which must be non-null; any result
     * returns to that launcher's registered callback.
     */
    public void openQuoteSelection(BaseActivity baseActivity, App app, ActivityResultLauncher<Intent> intentLauncher) {
        Intent intent = new Intent(baseActivity, QuoteSelectionActivity.class);
        intent.putExtra("BUNDLE_KEY_APP", app);
        intent.putExtra("SCREEN_TITLE", "Select Quote");
        intentLauncher.launch(intent);
    }

    /**
     * After the interstitial, opens the branding editor with the url and branding type. With a
     * launcher the caller receives the result when the editor closes; with null it starts plainly.
     */
    public void openBrandingEditor(final BaseActivity baseActivity, final App app, final String url, final int brandingType, boolean showChangeBgButton, final ActivityResultLauncher<Intent> intentLauncher) {
        AppContainer.getInstance().getAdsModule().showInterstitialAd(baseActivity, new AdmobAdsModule.InterstitialCallback() {
            @Override
            public void onComplete(boolean shown) {
                Intent intent = new Intent(baseActivity, AddBrandingActivity.class);
                intent.putExtra("BUNDLE_KEY_APP", app);
                intent.putExtra("BUNDLE_KEY_URL", url);
                intent.putExtra("BUNDLE_KEY_SELECTED_ITEM", brandingType);
                intent.putExtra("BUNDLE_KEY_SHOW_CHANGE_BG_BTN", true);
                // openMenu passes the activity's resultLauncher here, so from the menu the editor
                // always opens for a result.
                if (intentLauncher != null) {
                    intentLauncher.launch(intent);
                } else {
                    baseActivity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Plays the quotes editor tutorial video in the in-app browser, expanding the file name with
     * getFullUrl.
     */
    public void showQuotesEditorTutorial(BaseActivity baseActivity, App app) {
        openChildScreen(baseActivity, app, null, baseActivity.getString(R.string.quotes_editor_tutorial), AppContainer.getInstance().getCommonUtils().getFullUrl(baseActivity, "Toolsfairy_Mobile_Apps_Quotes_Editor_Tutorial.mp4"));
    }

    /**
     * Opens this app's own store page, using the activity's package name.
     */
    public void rateApp(Activity activity) {
        openPlayStore(activity, activity.getPackageName());
    }

    /**
     * Hands the post-ad work to RingtoneAdCallback together with this router. The callback takes
     * url before thumbUrl, the reverse of this method's parameter order. Returns true at once.
     */
    public boolean openRingtone(BaseActivity baseActivity, App app, String thumbUrl, String url, String title) {
        AppContainer.getInstance().getAdsModule().showInterstitialAd(baseActivity, new RingtoneAdCallback(this, baseActivity, app, url, thumbUrl, title));
        return true;
    }

    /**
     * Tries the market scheme first, pinned to the store app whose package is com.android.vending
     * so no chooser appears. If no such app resolves the intent, the https store page opens
     * instead.
     */
    public void openPlayStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Flags 0 queries every matching activity without filtering.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        boolean opened = false;
        for (ResolveInfo resolveInfo : resolveInfos) {
            // Only the store app's package counts; other apps that answer the market scheme are
            // skipped.
            if (resolveInfo.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                // NEW_TASK is required when context is not an Activity, so openPremiumApp can pass
                // any Context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(componentName);
                context.startActivity(intent);
                opened = true;
                break;
            }
        }
        if (opened) {
            return;
        }
        // Fallback for devices without the store app: the same package id is opened over https
        // with a plain view intent.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }

    /**
     * Builds the sections list bundle, fragment id 105, carrying the menu and the app theme id,
     * defaulting to 1. With a bundleCallback the caller hosts the fragment and false is returned;
     * otherwise ChildActivity opens and true is returned.
     */
    public boolean openSectionsList(BaseActivity baseActivity, App app, Menu menu, TaskRunner.BundleCallback<Bundle> bundleCallback) {
        long themeId = (app == null || app.getThemeType() == null) ? 1L : app.getThemeType().longValue();
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY_APP", app);
        bundle.putLong("BUNDLE_KEY_THEME_ID", themeId);
        bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 105);
        bundle.putInt("BUNDLE_KEY_BOTTOM_BANNER_TYPE", 2);
        bundle.putParcelable("BUNDLE_KEY_MENU", menu);
        // The false result is what tells the caller that it received a bundle instead of a new
        // screen.
        if (bundleCallback != null) {
            bundleCallback.onResult(bundle);
            return false;
        }
        Intent intent = new Intent(baseActivity, ChildActivity.class);
        intent.putExtras(bundle);
        if (bundle.getBoolean("BUNDLE_KEY_IS_FAV_SECTION", false)) {
            baseActivity.resultLauncher.launch(intent);
        } else {
            baseActivity.startActivity(intent);
        }
        return true;
    }

    /**
     * Logs an analytics event naming the promotion page type, then opens fragment id 134 with
     * startActivity and no ad. The type's string value is also passed to the screen.
     */
    public void openAppLinks(BaseActivity baseActivity, App app, AppPromotionPageType appPromotionPageType) {
        AppContainer.getInstance().getAnalytics().logEvent(baseActivity, "openAppLinksPage->clicked", "Type=" + appPromotionPageType.getValue());
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY_APP", app);
        // Stored under the literal key AppPromotionPageType rather than one of the BUNDLE_KEY_
        // names.
        bundle.putString("AppPromotionPageType", appPromotionPageType.getValue());
        bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 134);
        Intent intent = new Intent(baseActivity, ChildActivity.class);
        bundle.putLong("BUNDLE_KEY_THEME_ID", (app == null || app.getThemeType() == null) ? 1 : app.getThemeType().longValue());
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    /**
     * Starts the share screen with the item under PAYLOAD; no ad and no result.
     */
    public void shareContent(BaseActivity baseActivity, App app, ShareItem shareItem) {
        Intent intent = new Intent(baseActivity, ShareContentActivity.class);
        intent.putExtra("BUNDLE_KEY_APP", app);
        intent.putExtra("PAYLOAD", shareItem);
        baseActivity.startActivity(intent);
    }

    /**
     * Opens settings; a launcher lets the caller receive a result when settings close. openMenu
     * passes null, so from the menu it starts plainly.
     */
    public void openSettings(BaseActivity baseActivity, App app, ActivityResultLauncher<Intent> intentLauncher) {
        Intent intent = new Intent(baseActivity, SettingsActivity.class);
        intent.putExtra("BUNDLE_KEY_APP", app);
        if (intentLauncher != null) {
            intentLauncher.launch(intent);
        } else {
            baseActivity.startActivity(intent);
        }
    }

    /**
     * Same download-then-open flow as openPdf, but the target is the sound player, and the payload
     * can also carry slide images. Returns true before the ad completes.
     */
    public boolean openSoundPlayer(final BaseActivity baseActivity, final App app, final String url, final String thumbUrl, final String title, final List<String> slideImages) {
        AppContainer.getInstance().getAdsModule().showInterstitialAd(baseActivity, new AdmobAdsModule.InterstitialCallback() {
            @Override
            public void onComplete(boolean shown) {
                baseActivity.showLoading();
                AppContainer.getInstance().getCommonUtils().downloadFile(baseActivity, app, AppContainer.getInstance().getCommonUtils().getFullUrl(baseActivity, url), new FileCallback<File>() {
                    @Override
                    public void onError(String message, Throwable th) {
                        baseActivity.hideLoading();
                        AppContainer.getInstance().getLogger().error("Router", "[89]Error::openAudioActivity", th);
                        baseActivity.showMessage(Gravity.CENTER, baseActivity.getString(R.string.something_went_wrong));
                    }

                    @Override
                    public void onSuccess(File file) {
                        baseActivity.hideLoading();
                        // A missing, unreadable or zero-length file shows the offline message; the
                        // player opens only for a non-empty readable file.
                        if (file == null || !file.exists() || !file.canRead() || file.length() <= 0) {
                            baseActivity.showMessage(Gravity.CENTER, baseActivity.getString(R.string.offline));
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("BUNDLE_KEY_APP", app);
                        Intent intent = new Intent(baseActivity, SoundPlayerActivity.class);
                        MediaPayload mediaPayload = new MediaPayload();
                        mediaPayload.setTitle(title);
                        mediaPayload.setUrl(url);
                        mediaPayload.setThumbUrl(thumbUrl);
                        mediaPayload.setFilePath(file.getAbsolutePath());
                        // An empty list is treated like null: the setter is not called, so the
                        // payload keeps whatever it holds by default.
                        if (slideImages != null && slideImages.size() > 0) {
                            mediaPayload.setSlideImages(slideImages);
                        }
                        bundle.putParcelable("PAYLOAD", mediaPayload);
                        intent.putExtras(bundle);
                        baseActivity.startActivity(intent);
                    }
                });
            }
        });
        return true;
    }

    /**
     * Launches the backgrounds picker through the given launcher. With a null launcher nothing
     * opens at all; there is no startActivity fallback.
     */
    public void openBackgrounds(BaseActivity baseActivity, App app, String title, ActivityResultLauncher<Intent> intentLauncher) {
        Intent intent = new Intent(baseActivity, BackgoundsActivity.class);
        intent.putExtra("BUNDLE_KEY_APP", app);
        intent.putExtra("SCREEN_TITLE", title);
        if (intentLauncher != null) {
            intentLauncher.launch(intent);
        }
    }

    /**
     * Opens one static-data item, fragment id 132, after the interstitial, titled with the item's
     * own title and using banner type 2. section must be non-null for the theme lookup.
     */
    public void openStaticDataDetail(final BaseActivity baseActivity, final App app, final StaticData staticData, final Section section, final boolean isFavSection) {
        AppContainer.getInstance().getAdsModule().showInterstitialAd(baseActivity, new AdmobAdsModule.InterstitialCallback() {
            @Override
            public void onComplete(boolean shown) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("BUNDLE_KEY_APP", app);
                bundle.putParcelable("BUNDLE_KEY_CURRENT_SECTION", section);
                bundle.putBoolean("BUNDLE_KEY_IS_FAV_SECTION", isFavSection);
                bundle.putString("BUNDLE_KEY_SCREEN_TITLE", staticData.getTitle());
                bundle.putParcelable("BUNDLE_KEY_SELECTED_ITEM", staticData);
                bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 132);
                bundle.putLong("BUNDLE_KEY_THEME_ID", section.getThemeType() != null ? section.getThemeType().longValue() : 1L);
                bundle.putInt("BUNDLE_KEY_BOTTOM_BANNER_TYPE", 2);
                Intent intent = new Intent(baseActivity, ChildActivity.class);
                intent.putExtras(bundle);
                if (bundle.getBoolean("BUNDLE_KEY_IS_FAV_SECTION", false)) {
                    baseActivity.resultLauncher.launch(intent);
                } else {
                    baseActivity.startActivity(intent);
                }
            }
        });
    }

    public void openBlog(final BaseActivity baseActivity, final App app) {
        AppContainer.getInstance().getApiService().fetchLink("10", new ApiCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(boolean success, String url, String message, ErrorCodes errorCodes) {
                if (success) {
                    openExternalUrl(baseActivity, app, null, null, url);
                }
            }
        });
    }

    /**
     * Opens the static-data list, fragment id 131, with bottom banner type 1 where the other
     * section lists here use 2. There is no single-item shortcut. With a bundleCallback the caller
     * hosts the fragment. Always returns true.
     */
    public boolean openStaticDataSection(BaseActivity baseActivity, App app, Section section, boolean isFavSection, TaskRunner.BundleCallback<Bundle> bundleCallback) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY_CURRENT_SECTION", section);
        bundle.putBoolean("BUNDLE_KEY_IS_FAV_SECTION", isFavSection);
        bundle.putString("BUNDLE_KEY_SCREEN_TITLE", section.getTitle());
        bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 131);
        bundle.putLong("BUNDLE_KEY_THEME_ID", section.getThemeType() != null ? section.getThemeType().longValue() : 1L);
        // Banner type 1 is shared only with openChildScreen in this class.
        bundle.putInt("BUNDLE_KEY_BOTTOM_BANNER_TYPE", 1);
        bundle.putParcelable("BUNDLE_KEY_APP", app);
        if (bundleCallback != null) {
            bundleCallback.onResult(bundle);
        } else {
            Intent intent = new Intent(baseActivity, ChildActivity.class);
            intent.putExtras(bundle);
            if (bundle.getBoolean("BUNDLE_KEY_IS_FAV_SECTION", false)) {
                baseActivity.resultLauncher.launch(intent);
            } else {
                baseActivity.startActivity(intent);
            }
        }
        return true;
    }

    /**
     * Plays the branding editor tutorial video in the in-app browser, expanding the file name with
     * getFullUrl.
     */
    public void showBrandingEditorTutorial(BaseActivity baseActivity, App app) {
        openChildScreen(baseActivity, app, null, baseActivity.getString(R.string.branding_editor_tutorial), AppContainer.getInstance().getCommonUtils().getFullUrl(baseActivity, "Toolsfairy_Mobile_Apps_Branding_Editor_Tutorial.mp4"));
    }

    /**
     * Launches the sticker picker through the given launcher, which must be non-null; the screen
     * title is fixed text.
     */
    public void openStickers(BaseActivity baseActivity, App app, ActivityResultLauncher<Intent> intentLauncher) {
        Intent intent = new Intent(baseActivity, StickerActivity.class);
        intent.putExtra("BUNDLE_KEY_APP", app);
        intent.putExtra("SCREEN_TITLE", "Select Stickers");
        intentLauncher.launch(intent);
    }

    public void openBuyGift(final BaseActivity baseActivity, final App app) {
        AppContainer.getInstance().getApiService().fetchLink("11", new ApiCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(boolean success, String url, String message, ErrorCodes errorCodes) {
                if (success) {
                    openExternalUrl(baseActivity, app, null, null, url);
                }
            }
        });
    }

    /**
     * After the interstitial, builds the story bundle, fragment id 106, titled with the story's
     * own title. A bundleCallback receives it for in-place hosting; otherwise ChildActivity opens
     * it. section must be non-null for the theme lookup.
     */
    public void openStoryDetail(final BaseActivity baseActivity, final App app, final Story story, final Section section, final TaskRunner.BundleCallback<Bundle> bundleCallback) {
        AppContainer.getInstance().getAdsModule().showInterstitialAd(baseActivity, new AdmobAdsModule.InterstitialCallback() {
            @Override
            public void onComplete(boolean shown) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("BUNDLE_KEY_APP", app);
                bundle.putParcelable("BUNDLE_KEY_CURRENT_SECTION", section);
                bundle.putString("BUNDLE_KEY_SCREEN_TITLE", story.getTitle());
                bundle.putParcelable("BUNDLE_KEY_STORY", story);
                bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 106);
                bundle.putLong("BUNDLE_KEY_THEME_ID", section.getThemeType() != null ? section.getThemeType().longValue() : 1L);
                // With a callback the bundle is handed over and no activity starts, so an
                // embedding screen can show the story itself.
                if (bundleCallback != null) {
                    bundleCallback.onResult(bundle);
                    return;
                }
                Intent intent = new Intent(baseActivity, ChildActivity.class);
                intent.putExtras(bundle);
                if (bundle.getBoolean("BUNDLE_KEY_IS_FAV_SECTION", false)) {
                    baseActivity.resultLauncher.launch(intent);
                } else {
                    baseActivity.startActivity(intent);
                }
            }
        });
    }

    public void openBuyMeACoffee(final BaseActivity baseActivity, final App app) {
        AppContainer.getInstance().getApiService().fetchLink("9", new ApiCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(boolean success, String url, String message, ErrorCodes errorCodes) {
                if (success) {
                    openExternalUrl(baseActivity, app, null, null, url);
                }
            }
        });
    }

    /**
     * Single-item story sections open their story through the cache-or-fetch path; any other count
     * opens the story list, fragment id 107. Both paths return true, even though the single-item
     * screen opens later.
     */
    public boolean openStorySection(final BaseActivity baseActivity, final App app, final Section section, final boolean isFavSection, final TaskRunner.BundleCallback<Bundle> bundleCallback) {
        if (section.getItemCount() == 1) {
            TaskRunner.getInstance().execute(() -> getStoriesForSection(section),
                    items -> openStoryOrFetch(baseActivity, section, app, bundleCallback, items));
            // The story opens after TaskRunner delivers the list and, when needed, after a fetch,
            // so true here only means the request was started.
            return true;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY_CURRENT_SECTION", section);
        bundle.putBoolean("BUNDLE_KEY_IS_FAV_SECTION", isFavSection);
        bundle.putString("BUNDLE_KEY_SCREEN_TITLE", section.getTitle());
        bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 107);
        bundle.putInt("BUNDLE_KEY_BOTTOM_BANNER_TYPE", 2);
        bundle.putLong("BUNDLE_KEY_THEME_ID", section.getThemeType() != null ? section.getThemeType().longValue() : 1L);
        bundle.putParcelable("BUNDLE_KEY_APP", app);
        if (bundleCallback != null) {
            bundleCallback.onResult(bundle);
        } else {
            Intent intent = new Intent(baseActivity, ChildActivity.class);
            intent.putExtras(bundle);
            if (bundle.getBoolean("BUNDLE_KEY_IS_FAV_SECTION", false)) {
                baseActivity.resultLauncher.launch(intent);
            } else {
                baseActivity.startActivity(intent);
            }
        }
        return true;
    }

    /**
     * Opens the collage editor with the app, theme id and selectCollage flag. When selectCollage
     * is false an interstitial comes first; when true the editor opens at once. Both build the
     * same bundle and use the first launcher when one is given. themeId is unboxed, so it must be
     * non-null.
     */
    public void openCollageEditor(final BaseActivity baseActivity, final App app, final boolean selectCollage, final Long themeId, final ActivityResultLauncher<Intent>... intentLaunchers) {
        // Both branches build an identical bundle and intent; they differ only in whether the ad
        // callback wraps them.
        if (!selectCollage) {
            AppContainer.getInstance().getAdsModule().showInterstitialAd(baseActivity, new AdmobAdsModule.InterstitialCallback() {
                @Override
                public void onComplete(boolean shown) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("BUNDLE_KEY_APP", app);
                    bundle.putBoolean("SELECT_COLLAGE", selectCollage);
                    bundle.putLong("BUNDLE_KEY_THEME_ID", themeId.longValue());
                    Intent intent = new Intent(baseActivity, CollageEditorActivity.class);
                    intent.putExtras(bundle);
                    // Only the first launcher is used; extra launchers are ignored, and an empty
                    // array falls back to startActivity.
                    if (intentLaunchers != null && intentLaunchers.length > 0) {
                        intentLaunchers[0].launch(intent);
                    } else {
                        baseActivity.startActivity(intent);
                    }
                }
            });
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY_APP", app);
        bundle.putBoolean("SELECT_COLLAGE", selectCollage);
        bundle.putLong("BUNDLE_KEY_THEME_ID", themeId.longValue());
        Intent intent = new Intent(baseActivity, CollageEditorActivity.class);
        intent.putExtras(bundle);
        if (intentLaunchers != null && intentLaunchers.length > 0) {
            intentLaunchers[0].launch(intent);
        } else {
            baseActivity.startActivity(intent);
        }
    }

    /**
     * After the interstitial, opens the parameter list for itemId through the launcher, which must
     * be non-null.
     */
    public void openTemplateParamList(final BaseActivity baseActivity, final App app, final String title, final Long itemId, final ActivityResultLauncher<Intent> intentLauncher) {
        AppContainer.getInstance().getAdsModule().showInterstitialAd(baseActivity, new AdmobAdsModule.InterstitialCallback() {
            @Override
            public void onComplete(boolean shown) {
                Intent intent = new Intent(baseActivity, TBMParamListActivity.class);
                intent.putExtra("BUNDLE_KEY_APP", app);
                intent.putExtra("SCREEN_TITLE", title);
                intent.putExtra("ITEM_ID", itemId);
                intentLauncher.launch(intent);
            }
        });
    }

    /**
     * Opens one contact, fragment id 114, after the interstitial, titled with the contact's title
     * and using banner type 2. section must be non-null for the theme lookup.
     */
    public void openContactDetail(final BaseActivity baseActivity, final App app, final Contact contact, final Section section, final boolean isFavSection) {
        AppContainer.getInstance().getAdsModule().showInterstitialAd(baseActivity, new AdmobAdsModule.InterstitialCallback() {
            @Override
            public void onComplete(boolean shown) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("BUNDLE_KEY_APP", app);
                bundle.putParcelable("BUNDLE_KEY_CURRENT_SECTION", section);
                bundle.putBoolean("BUNDLE_KEY_IS_FAV_SECTION", isFavSection);
                bundle.putString("BUNDLE_KEY_SCREEN_TITLE", contact.getTitle());
                // The contact is stored under BUNDLE_KEY_HTMLPAGE_SELECTED, the same key
                // openHtmlTemplatePage uses for a page.
                bundle.putParcelable("BUNDLE_KEY_HTMLPAGE_SELECTED", contact);
                bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 114);
                bundle.putInt("BUNDLE_KEY_BOTTOM_BANNER_TYPE", 2);
                bundle.putLong("BUNDLE_KEY_THEME_ID", section.getThemeType() != null ? section.getThemeType().longValue() : 1L);
                Intent intent = new Intent(baseActivity, ChildActivity.class);
                intent.putExtras(bundle);
                if (bundle.getBoolean("BUNDLE_KEY_IS_FAV_SECTION", false)) {
                    baseActivity.resultLauncher.launch(intent);
                } else {
                    baseActivity.startActivity(intent);
                }
            }
        });
    }

    /**
     * After the interstitial, opens template details for itemId with the editable flag, through
     * the launcher, which must be non-null.
     */
    public void openTemplateDetails(final BaseActivity baseActivity, final App app, final ActivityResultLauncher<Intent> intentLauncher, final Long itemId, final boolean editable, final String title) {
        AppContainer.getInstance().getAdsModule().showInterstitialAd(baseActivity, new AdmobAdsModule.InterstitialCallback() {
            @Override
            public void onComplete(boolean shown) {
                Intent intent = new Intent(baseActivity, TBMTemplateDetailsActivity.class);
                intent.putExtra("BUNDLE_KEY_APP", app);
                intent.putExtra("SCREEN_TITLE", title);
                intent.putExtra("EDITABLE", editable);
                intent.putExtra("ITEM_ID", itemId);
                intentLauncher.launch(intent);
            }
        });
    }

    /**
     * Single-item contact sections open their contact through the cache-or-fetch path; any other
     * count opens the contact list, fragment id 113, with banner type 2.
     */
    public void openContactSection(final BaseActivity baseActivity, final App app, final Section section, final boolean isFavSection) {
        // The item count is unboxed for this comparison, so a section must carry a non-null count.
        if (section.getItemCount() == 1) {
            TaskRunner.getInstance().execute(() -> getContactsForSection(section),
                    items -> openContactOrFetch(baseActivity, section, app, isFavSection, items));
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("BUNDLE_KEY_APP", app);
            bundle.putParcelable("BUNDLE_KEY_CURRENT_SECTION", section);
            bundle.putBoolean("BUNDLE_KEY_IS_FAV_SECTION", isFavSection);
            bundle.putString("BUNDLE_KEY_SCREEN_TITLE", section.getTitle());
            bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 113);
            bundle.putInt("BUNDLE_KEY_BOTTOM_BANNER_TYPE", 2);
            bundle.putLong("BUNDLE_KEY_THEME_ID", section.getThemeType() != null ? section.getThemeType().longValue() : 1L);
            Intent intent = new Intent(baseActivity, ChildActivity.class);
            intent.putExtras(bundle);
            if (bundle.getBoolean("BUNDLE_KEY_IS_FAV_SECTION", false)) {
                baseActivity.resultLauncher.launch(intent);
            } else {
                baseActivity.startActivity(intent);
            }
        }
    }

    /**
     * After the interstitial, opens the template list with the fixed title Templates through the
     * launcher, which must be non-null.
     */
    public void openTemplateList(final BaseActivity baseActivity, final App app, final ActivityResultLauncher<Intent> intentLauncher) {
        AppContainer.getInstance().getAdsModule().showInterstitialAd(baseActivity, new AdmobAdsModule.InterstitialCallback() {
            @Override
            public void onComplete(boolean shown) {
                Intent intent = new Intent(baseActivity, TBMTemplateListActivity.class);
                intent.putExtra("BUNDLE_KEY_APP", app);
                intent.putExtra("SCREEN_TITLE", "Templates");
                intentLauncher.launch(intent);
            }
        });
    }

    /**
     * A permission check result other than PackageManager.PERMISSION_GRANTED asks for storage
     * access with request code 102 and returns. When access is granted, this method is called
     * again, so the check runs a second time before the gallery opens. A refusal shows a long
     * toast.
     */
    public void openLocalGallery(final BaseActivity baseActivity, final App app) {
        boolean granted = true;
        if (ContextCompat.checkSelfPermission(baseActivity, baseActivity.getStoragePermission()) != PackageManager.PERMISSION_GRANTED) {
            baseActivity.requestPermission(baseActivity, 102, baseActivity.getResources().getString(R.string.please_provide_permission_to_open_your_creations_in_gallery_photos), new PermissionCallback() {
                @Override
                public void onResult(boolean isGranted, int requestCode) {
                    if (isGranted) {
                        openLocalGallery(baseActivity, app);
                    } else {
                        Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.please_provide_permission_to_open_your_creations_in_gallery_photos), Toast.LENGTH_LONG).show();
                    }
                }
            });
            // granted only records that a request was sent; the gallery opens later from the
            // permission callback, not from this call.
            granted = false;
        }
        if (!granted) {
            return;
        }
        // Passes the creations directory as an absolute path under ROOT_PATH.
        Intent intent = new Intent(baseActivity, LocalGalleryGridActivity.class);
        intent.putExtra("BUNDLE_KEY_APP", app);
        intent.putExtra("ROOT_PATH", AppContainer.getInstance().getCommonUtils().getCreationsDirectory(baseActivity).getAbsolutePath());
        baseActivity.startActivity(intent);
    }

    /**
     * After the interstitial, opens parameter details for itemId with the editable flag, through
     * the launcher, which must be non-null.
     */
    public void openTemplateParamDetails(final BaseActivity baseActivity, final App app, final ActivityResultLauncher<Intent> intentLauncher, final Long itemId, final String title, final boolean editable) {
        AppContainer.getInstance().getAdsModule().showInterstitialAd(baseActivity, new AdmobAdsModule.InterstitialCallback() {
            @Override
            public void onComplete(boolean shown) {
                Intent intent = new Intent(baseActivity, TBMParamDetailsActivity.class);
                intent.putExtra("BUNDLE_KEY_APP", app);
                intent.putExtra("SCREEN_TITLE", title);
                intent.putExtra("EDITABLE", editable);
                intent.putExtra("ITEM_ID", itemId);
                intentLauncher.launch(intent);
            }
        });
    }

    /**
     * After the interstitial, opens the branding profile editor with the selected item, through
     * the launcher when given, otherwise with startActivity.
     */
    public void openBrandingProfile(final BaseActivity baseActivity, final App app, final int selectedItem, final ActivityResultLauncher<Intent> intentLauncher) {
        AppContainer.getInstance().getAdsModule().showInterstitialAd(baseActivity, new AdmobAdsModule.InterstitialCallback() {
            @Override
            public void onComplete(boolean shown) {
                Intent intent = new Intent(baseActivity, EditBrandingActivity.class);
                intent.putExtra("BUNDLE_KEY_APP", app);
                intent.putExtra("BUNDLE_KEY_SELECTED_ITEM", selectedItem);
                if (intentLauncher != null) {
                    intentLauncher.launch(intent);
                } else {
                    baseActivity.startActivity(intent);
                }
            }
        });
    }

    /**
     * After the interstitial, opens the template parameters screen for itemId through the
     * launcher, which must be non-null.
     */
    public void openTemplateParams(final BaseActivity baseActivity, final App app, final Long itemId, final String title, final ActivityResultLauncher<Intent> intentLauncher) {
        AppContainer.getInstance().getAdsModule().showInterstitialAd(baseActivity, new AdmobAdsModule.InterstitialCallback() {
            @Override
            public void onComplete(boolean shown) {
                Intent intent = new Intent(baseActivity, TBMTemplateParamsActivity.class);
                intent.putExtra("BUNDLE_KEY_APP", app);
                intent.putExtra("SCREEN_TITLE", title);
                intent.putExtra("ITEM_ID", itemId);
                intentLauncher.launch(intent);
            }
        });
    }

    /**
     * Starts the error screen with the given code under ERROR_CODE; no ad and no result.
     */
    public void openErrorPage(BaseActivity baseActivity, Integer errorCode) {
        Intent intent = new Intent(baseActivity, ErrorActivity.class);
        intent.putExtra("ERROR_CODE", errorCode);
        baseActivity.startActivity(intent);
    }

    /**
     * After the interstitial, opens the share screen for template itemId through the launcher,
     * which must be non-null.
     */
    public void openTemplateShare(final BaseActivity baseActivity, final App app, final Long itemId, final ActivityResultLauncher<Intent> intentLauncher, final String title) {
        AppContainer.getInstance().getAdsModule().showInterstitialAd(baseActivity, new AdmobAdsModule.InterstitialCallback() {
            @Override
            public void onComplete(boolean shown) {
                Intent intent = new Intent(baseActivity, TBMTemplateShareActivity.class);
                intent.putExtra("BUNDLE_KEY_APP", app);
                intent.putExtra("SCREEN_TITLE", title);
                intent.putExtra("ITEM_ID", itemId);
                intentLauncher.launch(intent);
            }
        });
    }

    /**
     * Opens the favourite contacts list, fragment id 126, always through resultLauncher;
     * openFavourites calls it when contacts are the only favourite kind.
     */
    public void openContactsList(BaseActivity baseActivity, App app) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY_APP", app);
        bundle.putString("BUNDLE_KEY_SCREEN_TITLE", "Contacts");
        bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 126);
        bundle.putInt("BUNDLE_KEY_BOTTOM_BANNER_TYPE", 2);
        Intent intent = new Intent(baseActivity, ChildActivity.class);
        intent.putExtras(bundle);
        baseActivity.resultLauncher.launch(intent);
    }

    /**
     * Starts the template messages home screen with a fixed title; no ad and no result.
     */
    public void openTemplateMessages(BaseActivity baseActivity, App app) {
        Intent intent = new Intent(baseActivity, TBMHomeActivity.class);
        intent.putExtra("BUNDLE_KEY_APP", app);
        intent.putExtra("SCREEN_TITLE", "Template Based Messages");
        baseActivity.startActivity(intent);
    }

    /**
     * The combined favourites screen, fragment id 123, starts with startActivity, while every
     * per-kind favourites list in this class launches through resultLauncher.
     */
    public void openFavouritesList(BaseActivity baseActivity, App app) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY_APP", app);
        bundle.putString("BUNDLE_KEY_SCREEN_TITLE", "My Favourites");
        bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 123);
        Intent intent = new Intent(baseActivity, ChildActivity.class);
        bundle.putLong("BUNDLE_KEY_THEME_ID", (app == null || app.getThemeType() == null) ? 1 : app.getThemeType().longValue());
        bundle.putInt("BUNDLE_KEY_BOTTOM_BANNER_TYPE", 2);
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    /**
     * Plays the template messages tutorial video in the in-app browser, expanding the file name
     * with getFullUrl.
     */
    public void showTemplateMessagesTutorial(BaseActivity baseActivity, App app) {
        openChildScreen(baseActivity, app, null, baseActivity.getString(R.string.template_based_messages_tutorial), AppContainer.getInstance().getCommonUtils().getFullUrl(baseActivity, "Toolsfairy_Mobile_Apps_Template_Based_Messaging_Tutorial.mp4"));
    }

    /**
     * Favourite html pages list, fragment id 130, launched through resultLauncher with the app
     * theme, defaulting to 1.
     */
    public void openPagesList(BaseActivity baseActivity, App app) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY_APP", app);
        bundle.putString("BUNDLE_KEY_SCREEN_TITLE", "Pages");
        bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 130);
        Intent intent = new Intent(baseActivity, ChildActivity.class);
        bundle.putLong("BUNDLE_KEY_THEME_ID", (app == null || app.getThemeType() == null) ? 1 : app.getThemeType().longValue());
        bundle.putInt("BUNDLE_KEY_BOTTOM_BANNER_TYPE", 2);
        intent.putExtras(bundle);
        baseActivity.resultLauncher.launch(intent);
    }

    /**
     * Fetches link 6 and shows it inside the app through openChildScreen with the terms title; a
     * failed fetch shows nothing.
     */
    public void openTermsAndConditions(final BaseActivity baseActivity, final App app) {
        AppContainer.getInstance().getApiService().fetchLink("6", new ApiCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(boolean success, String url, String message, ErrorCodes errorCodes) {
                if (success) {
                    openChildScreen(baseActivity, app, null, baseActivity.getString(R.string.terms_amp_conditions), url);
                }
            }
        });
    }

    /**
     * Favourite images list, fragment id 125, launched through resultLauncher; createFragment maps
     * it to FavMediaGridFragment.
     */
    public void openImagesList(BaseActivity baseActivity, App app) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY_APP", app);
        bundle.putString("BUNDLE_KEY_SCREEN_TITLE", "Images");
        bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 125);
        Intent intent = new Intent(baseActivity, ChildActivity.class);
        bundle.putLong("BUNDLE_KEY_THEME_ID", (app == null || app.getThemeType() == null) ? 1 : app.getThemeType().longValue());
        bundle.putInt("BUNDLE_KEY_BOTTOM_BANNER_TYPE", 2);
        intent.putExtras(bundle);
        baseActivity.resultLauncher.launch(intent);
    }

    /**
     * Asks for storage permission first, using request code 102 like the gallery, and repeats the
     * whole call once access is granted; a refusal shows nothing here. The launcher must be
     * non-null.
     */
    public void openTextEditor(final BaseActivity baseActivity, final App app, final String title, final TextPayload textPayload, final ActivityResultLauncher<Intent> intentLauncher) {
        boolean granted = true;
        if (ContextCompat.checkSelfPermission(baseActivity, baseActivity.getStoragePermission()) != PackageManager.PERMISSION_GRANTED) {
            baseActivity.requestPermission(baseActivity, 102, baseActivity.getResources().getString(R.string.please_provide_permission_to_save_your_created_quotes_file), new PermissionCallback() {
                @Override
                public void onResult(boolean isGranted, int requestCode) {
                    if (isGranted) {
                        openTextEditor(baseActivity, app, title, textPayload, intentLauncher);
                    }
                }
            });
            // granted only records that the request was sent; the editor opens from the permission
            // callback if the user agrees.
            granted = false;
        }
        if (!granted) {
            return;
        }
        // A payload of any type other than TYPE_EMPTY opens straight away without an interstitial.
        // Null and empty payloads take the ad path below, which is the path openMenu and
        // openSection use.
        if (textPayload != null && textPayload.getType() != TextPayload.TYPE_EMPTY) {
            Intent intent = new Intent(baseActivity, TextEditorActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("BUNDLE_KEY_APP", app);
            String screenTitle = title;
            if (screenTitle == null) {
                screenTitle = baseActivity.getResources().getString(R.string.text_editor);
            }
            bundle.putString("BUNDLE_KEY_SCREEN_TITLE", screenTitle);
            bundle.putParcelable("PAYLOAD", textPayload);
            intent.putExtras(bundle);
            intentLauncher.launch(intent);
            return;
        }
        AppContainer.getInstance().getAdsModule().showInterstitialAd(baseActivity, new AdmobAdsModule.InterstitialCallback() {
            @Override
            public void onComplete(boolean shown) {
                Intent intent = new Intent(baseActivity, TextEditorActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("BUNDLE_KEY_APP", app);
                String screenTitle = title;
                if (screenTitle == null) {
                    screenTitle = baseActivity.getResources().getString(R.string.text_editor);
                }
                bundle.putString("BUNDLE_KEY_SCREEN_TITLE", screenTitle);
                // Only the ad path can see a null payload, and it substitutes a new TextPayload so
                // the editor always receives one.
                TextPayload payload = textPayload;
                if (payload == null) {
                    payload = new TextPayload();
                }
                bundle.putParcelable("PAYLOAD", payload);
                intent.putExtras(bundle);
                intentLauncher.launch(intent);
            }
        });
    }

    /**
     * Favourite quotes list, fragment id 127, launched through resultLauncher with the app theme,
     * defaulting to 1.
     */
    public void openQuotesList(BaseActivity baseActivity, App app) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY_APP", app);
        bundle.putString("BUNDLE_KEY_SCREEN_TITLE", "Quotes");
        bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 127);
        Intent intent = new Intent(baseActivity, ChildActivity.class);
        bundle.putLong("BUNDLE_KEY_THEME_ID", (app == null || app.getThemeType() == null) ? 1 : app.getThemeType().longValue());
        bundle.putInt("BUNDLE_KEY_BOTTOM_BANNER_TYPE", 2);
        intent.putExtras(bundle);
        baseActivity.resultLauncher.launch(intent);
    }

    /**
     * Opens one static-data section as a favourites list, fragment id 133, with the section under
     * BUNDLE_KEY_SELECTED_ITEM; openStaticDataFavourites uses it when only one such section
     * exists.
     */
    public void openSelectedSection(BaseActivity baseActivity, App app, Section section) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY_APP", app);
        bundle.putString("BUNDLE_KEY_SCREEN_TITLE", section.getTitle());
        bundle.putParcelable("BUNDLE_KEY_SELECTED_ITEM", section);
        bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 133);
        Intent intent = new Intent(baseActivity, ChildActivity.class);
        bundle.putLong("BUNDLE_KEY_THEME_ID", (app == null || app.getThemeType() == null) ? 1 : app.getThemeType().longValue());
        bundle.putInt("BUNDLE_KEY_BOTTOM_BANNER_TYPE", 2);
        intent.putExtras(bundle);
        baseActivity.resultLauncher.launch(intent);
    }

    /**
     * Same download-then-open flow as openPdf, but the player receives a content URI string from
     * FileUriHelper instead of a plain file path. Returns true before the ad completes.
     */
    public boolean openVideoPlayer(final BaseActivity baseActivity, final App app, final String url, final String thumbUrl, final String title) {
        AppContainer.getInstance().getAdsModule().showInterstitialAd(baseActivity, new AdmobAdsModule.InterstitialCallback() {
            @Override
            public void onComplete(boolean shown) {
                baseActivity.showLoading();
                AppContainer.getInstance().getCommonUtils().downloadFile(baseActivity, app, AppContainer.getInstance().getCommonUtils().getFullUrl(baseActivity, url), new FileCallback<File>() {
                    @Override
                    public void onError(String message, Throwable th) {
                        baseActivity.hideLoading();
                        AppContainer.getInstance().getLogger().error("Router", "[92]Error::openAudioActivity", th);
                        baseActivity.showMessage(Gravity.CENTER, baseActivity.getString(R.string.something_went_wrong));
                    }

                    @Override
                    public void onSuccess(File file) {
                        baseActivity.hideLoading();
                        if (file == null || !file.exists() || !file.canRead() || file.length() <= 0) {
                            baseActivity.showMessage(Gravity.CENTER, baseActivity.getString(R.string.offline));
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("BUNDLE_KEY_APP", app);
                        Intent intent = new Intent(baseActivity, VideoPlayerActivity.class);
                        MediaPayload mediaPayload = new MediaPayload();
                        mediaPayload.setTitle(title);
                        mediaPayload.setUrl(url);
                        mediaPayload.setThumbUrl(thumbUrl);
                        // The file is turned into a URI; if none can be made, nothing opens.
                        Uri uri = FileUriHelper.getUriForFile(baseActivity, file);
                        if (uri != null) {
                            mediaPayload.setFilePath(uri.toString());
                            bundle.putParcelable("PAYLOAD", mediaPayload);
                            intent.putExtras(bundle);
                            baseActivity.startActivity(intent);
                            return;
                        }
                        // In that case only an error is logged; loading is already hidden, and the
                        // user sees no message.
                        AppContainer.getInstance().getLogger().error("Router", "Error::openVidioActivity::file uri is null", null);
                    }
                });
            }
        });
        return true;
    }

    /**
     * Favourite stories list, fragment id 128, launched through resultLauncher with the app theme,
     * defaulting to 1.
     */
    public void openStoriesList(BaseActivity baseActivity, App app) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY_APP", app);
        bundle.putString("BUNDLE_KEY_SCREEN_TITLE", "Stories");
        bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 128);
        Intent intent = new Intent(baseActivity, ChildActivity.class);
        bundle.putLong("BUNDLE_KEY_THEME_ID", (app == null || app.getThemeType() == null) ? 1 : app.getThemeType().longValue());
        bundle.putInt("BUNDLE_KEY_BOTTOM_BANNER_TYPE", 2);
        intent.putExtras(bundle);
        baseActivity.resultLauncher.launch(intent);
    }

    /**
     * Shared by the tutorials, the privacy policy and the terms: opens the in-app browser,
     * fragment id 118, with the url and title through startActivity. A given bundle is filled in
     * place. Banner type 1 is set here, while openWebPage sets no banner type.
     */
    public void openChildScreen(BaseActivity baseActivity, App app, Bundle bundle, String title, String url) {
        // All callers in this class pass null, so a new bundle is used.
        Bundle extras = bundle == null ? new Bundle() : bundle;
        extras.putParcelable("BUNDLE_KEY_APP", app);
        extras.putString("BUNDLE_KEY_SCREEN_TITLE", title);
        extras.putString("BUNDLE_KEY_WEBURL", url);
        extras.putInt("BUNDLE_KEY_FRAGMENT_ID", 118);
        Intent intent = new Intent(baseActivity, ChildActivity.class);
        extras.putLong("BUNDLE_KEY_THEME_ID", (app == null || app.getThemeType() == null) ? 1 : app.getThemeType().longValue());
        // The theme comes from the app, so these screens share the app's look rather than a
        // section's.
        extras.putInt("BUNDLE_KEY_BOTTOM_BANNER_TYPE", 1);
        intent.putExtras(extras);
        baseActivity.startActivity(intent);
    }

    /**
     * Favourite links list, fragment id 129, launched through resultLauncher; createFragment maps
     * it to FavWebUrlListFragment.
     */
    public void openLinksList(BaseActivity baseActivity, App app) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY_APP", app);
        bundle.putString("BUNDLE_KEY_SCREEN_TITLE", "Links");
        bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 129);
        Intent intent = new Intent(baseActivity, ChildActivity.class);
        bundle.putLong("BUNDLE_KEY_THEME_ID", (app == null || app.getThemeType() == null) ? 1 : app.getThemeType().longValue());
        bundle.putInt("BUNDLE_KEY_BOTTOM_BANNER_TYPE", 2);
        intent.putExtras(bundle);
        baseActivity.resultLauncher.launch(intent);
    }

    /**
     * Routes one link by its type string, compared ignoring case, across five types. Only external
     * links are logged to analytics. An unknown type does nothing. The partial bundle built here
     * is used only by the external and full-screen paths; the internal and html-source openers
     * build their own bundles.
     */
    public void openWebUrl(BaseActivity baseActivity, App app, WebUrl webUrl, Section section, boolean isFavSection, TaskRunner.BundleCallback<Bundle> bundleCallback) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY_CURRENT_SECTION", section);
        bundle.putBoolean("BUNDLE_KEY_IS_FAV_SECTION", isFavSection);
        bundle.putString("BUNDLE_KEY_SCREEN_TITLE", webUrl.getTitle());
        bundle.putParcelable("BUNDLE_KEY_WEBURL", webUrl);
        // Matching ignores case, so a type stored in any letter case still selects the same
        // branch.
        if (webUrl.getWebUrlType().equalsIgnoreCase(WebUrlType.EXTERNAL.getValue())) {
            AppContainer.getInstance().getAnalytics().logEvent(baseActivity, "WebUrl->show external url details", "Id=" + webUrl.getUuid());
            // A filepath already starting with http, which also covers https, is used as given;
            // any other path is expanded with getFullUrl before the external app receives it.
            openExternalUrl(baseActivity, app, section, bundle, webUrl.getFilepath().startsWith("http") ? webUrl.getFilepath() : AppContainer.getInstance().getCommonUtils().getFullUrl(baseActivity, webUrl.getFilepath()));
        } else if (webUrl.getWebUrlType().equalsIgnoreCase(WebUrlType.INTERNAL.getValue())) {
            openInternalWebUrl(baseActivity, app, webUrl, section, isFavSection, bundleCallback);
        } else if (webUrl.getWebUrlType().equalsIgnoreCase(WebUrlType.HTML_SOURCE.getValue())) {
            openHtmlSourceWebUrl(baseActivity, app, webUrl, section, isFavSection, bundleCallback);
        } else if (webUrl.getWebUrlType().equalsIgnoreCase(WebUrlType.INTERNAL_FULLSCREEN_LANDSCAPE.getValue())) {
            openFullScreenLandscape(baseActivity, app, section, bundle);
        } else if (webUrl.getWebUrlType().equalsIgnoreCase(WebUrlType.INTERNAL_FULLSCREEN_PORTRAIT.getValue())) {
            // The full-screen paths reuse this bundle, so the favourite flag and title set above
            // reach the browser activity.
            openFullScreenPortrait(baseActivity, app, section, bundle);
        }
    }

    public void openFeedback(BaseActivity baseActivity, App app) {
        Intent intent = new Intent(baseActivity, FeedbackActivity.class);
        intent.putExtra("BUNDLE_KEY_APP", app);
        baseActivity.startActivity(intent);
    }

    /**
     * After the interstitial, builds the html-source link bundle, fragment id 121, titled with the
     * section's title. A bundleCallback receives it for in-place hosting; otherwise ChildActivity
     * opens it.
     */
    public void openHtmlSourceWebUrl(final BaseActivity baseActivity, final App app, final WebUrl webUrl, final Section section, final boolean isFavSection, final TaskRunner.BundleCallback<Bundle> bundleCallback) {
        AppContainer.getInstance().getAdsModule().showInterstitialAd(baseActivity, new AdmobAdsModule.InterstitialCallback() {
            @Override
            public void onComplete(boolean shown) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("BUNDLE_KEY_APP", app);
                bundle.putParcelable("BUNDLE_KEY_CURRENT_SECTION", section);
                bundle.putBoolean("BUNDLE_KEY_IS_FAV_SECTION", isFavSection);
                bundle.putString("BUNDLE_KEY_SCREEN_TITLE", section.getTitle());
                bundle.putParcelable("BUNDLE_KEY_WEBURL", webUrl);
                bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 121);
                if (bundleCallback != null) {
                    bundleCallback.onResult(bundle);
                    return;
                }
                Intent intent = new Intent(baseActivity, ChildActivity.class);
                intent.putExtras(bundle);
                // isFavSection is read directly rather than from the bundle; it is the same value
                // written above, so the outcome matches the other openers.
                if (isFavSection) {
                    baseActivity.resultLauncher.launch(intent);
                } else {
                    baseActivity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Same flow as openHtmlSourceWebUrl for internal links, with fragment id 120, which
     * createFragment maps to WebUrlInternalFragment.
     */
    public void openInternalWebUrl(final BaseActivity baseActivity, final App app, final WebUrl webUrl, final Section section, final boolean isFavSection, final TaskRunner.BundleCallback<Bundle> bundleCallback) {
        AppContainer.getInstance().getAdsModule().showInterstitialAd(baseActivity, new AdmobAdsModule.InterstitialCallback() {
            @Override
            public void onComplete(boolean shown) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("BUNDLE_KEY_APP", app);
                bundle.putParcelable("BUNDLE_KEY_CURRENT_SECTION", section);
                bundle.putBoolean("BUNDLE_KEY_IS_FAV_SECTION", isFavSection);
                bundle.putString("BUNDLE_KEY_SCREEN_TITLE", section.getTitle());
                bundle.putParcelable("BUNDLE_KEY_WEBURL", webUrl);
                bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 120);
                if (bundleCallback != null) {
                    bundleCallback.onResult(bundle);
                    return;
                }
                Intent intent = new Intent(baseActivity, ChildActivity.class);
                intent.putExtras(bundle);
                if (isFavSection) {
                    baseActivity.resultLauncher.launch(intent);
                } else {
                    baseActivity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Turns a fragment id from the bundles built above into a new fragment, after putting app into
     * the bundle so every fragment receives it. -1 and any unknown id give null. The bundle is
     * changed in place, so the caller's copy also gains the app and, for id 112, the favourite
     * flag.
     */
    public Fragment createFragment(BaseActivity baseActivity, App app, int fragmentId, Bundle bundle) {
        // -1 returns before the bundle is touched.
        if (fragmentId == -1) {
            return null;
        }
        // Written before any branch, so every fragment created here sees the current app even if
        // the bundle came without one.
        bundle.putParcelable("BUNDLE_KEY_APP", app);
        // The section is read up front but used only by the layout lookup for id 112.
        Section section = bundle.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        if (fragmentId == 1124) {
            return MediaDetailedListFragment.newInstance(bundle);
        }
        if (fragmentId == 136) {
            return HomeLayoutSixFragment.newInstance(bundle);
        }
        if (fragmentId == 101) {
            return MenuListFragment.newInstance(bundle);
        }
        if (fragmentId == 135) {
            return MenuListWithTopBtnRowFragment.newInstance(bundle);
        }
        if (fragmentId == 123) {
            return FavouritesFragment.newInstance(bundle);
        }
        if (fragmentId == 125) {
            return FavMediaGridFragment.newInstance(bundle);
        }
        if (fragmentId == 126) {
            return FavContactListFragment.newInstance(bundle);
        }
        if (fragmentId == 127) {
            return FavQuotesListFragment.newInstance(bundle);
        }
        if (fragmentId == 128) {
            return FavStoriesListFragment.newInstance(bundle);
        }
        if (fragmentId == 129) {
            return FavWebUrlListFragment.newInstance(bundle);
        }
        if (fragmentId == 130) {
            return FavHtmlPageListFragment.newInstance(bundle);
        }
        if (fragmentId == 105) {
            return SectionsFragment.newInstance(bundle);
        }
        if (fragmentId == 108) {
            return QuotesListFragment.newInstance(bundle);
        }
        if (fragmentId == 109) {
            return QuotesDetailFragment.newInstance(bundle);
        }
        if (fragmentId == 107) {
            return StoriesListFragment.newInstance(bundle);
        }
        if (fragmentId == 106) {
            return StoriesDetailFragment.newInstance(bundle);
        }
        if (fragmentId == 110) {
            return ImageGalleryFragment.newInstance(bundle);
        }
        if (fragmentId == 1123) {
            return WritingPadFragment.newInstance(bundle);
        }
        // Gallery collections: the favourite flag is forced to false, then the section's layout
        // picks the fragment. A layout of "list" in any letter case gives MediaListFragment;
        // otherwise a section type of photo frame or photo editor gives the detailed list, and
        // anything else gives the grid.
        if (fragmentId == 112) {
            bundle.putBoolean("BUNDLE_KEY_IS_FAV_SECTION", false);
            // getLayoutName catches every exception, so a null section or a detail without a
            // layout yields an empty name and the grid or detailed list is chosen.
            String layoutName = getLayoutName(baseActivity, section);
            if (layoutName != null && layoutName.equalsIgnoreCase("list")) {
                return MediaListFragment.newInstance(bundle);
            }
            // Reads the section type from the bundle with 0 as the default; for example a bundle
            // without this key gets 0, matches neither type and produces MediaGridFragment.
            Long sectionType = bundle.getLong("BUNDLE_KEY_SECTION_TYPE", 0L);
            return (sectionType.equals(SectionType.SECTION_PHOTOFRAME.getId()) || sectionType.equals(SectionType.SECTION_PHOTOEDITOR.getId())) ? MediaDetailedListFragment.newInstance(bundle) : MediaGridFragment.newInstance(bundle);
        } else if (fragmentId == 113) {
            return ContactListFragment.newInstance(bundle);
        } else {
            if (fragmentId == 114) {
                return ContactDetailFragment.newInstance(bundle);
            }
            if (fragmentId == 117) {
                return AboutUsFragment.newInstance(bundle);
            }
            if (fragmentId == 118) {
                return WebBrowserFragment.newInstance(bundle);
            }
            if (fragmentId == 119) {
                return WebUrlListFragment.newInstance(bundle);
            }
            if (fragmentId == 120) {
                return WebUrlInternalFragment.newInstance(bundle);
            }
            if (fragmentId == 121) {
                return WebUrlHtmlSourceFragment.newInstance(bundle);
            }
            if (fragmentId == 115) {
                return HtmlPageListFragment.newInstance(bundle);
            }
            if (fragmentId == 116) {
                return HtmlPageDetailFragment.newInstance(bundle);
            }
            if (fragmentId == 131) {
                return StaticDataListFragment.newInstance(bundle);
            }
            if (fragmentId == 132) {
                return StaticDataDetailFragment.newInstance(bundle);
            }
            if (fragmentId == 133) {
                return FavStaticDataListFragment.newInstance(bundle);
            }
            if (fragmentId == 1122) {
                return BackgroundFragment.newInstance(bundle);
            }
            if (fragmentId == 1121) {
                return MediaListFragment.newInstance(bundle);
            }
            if (fragmentId == 134) {
                return AppLinksFragment.newInstance(bundle);
            }
            if (fragmentId == 1101) {
                return ExtraFragment.newInstance(bundle);
            }
            // Ids not listed above, such as a typo in a caller, give null, so the hosting activity
            // must cope with a null fragment.
            return null;
        }
    }

    /**
     * Single-item link sections open their link through the cache-or-fetch path; any other count
     * opens the link list, fragment id 119. With a bundleCallback the caller hosts the list.
     * Always returns true.
     */
    public boolean openWebUrlSection(final BaseActivity baseActivity, final App app, final Section section, final boolean isFavSection, final TaskRunner.BundleCallback<Bundle> bundleCallback) {
        if (section.getItemCount() == 1) {
            TaskRunner.getInstance().execute(() -> getWebUrlsForSection(section),
                    items -> openWebUrlOrFetch(baseActivity, section, app, isFavSection, bundleCallback, items));
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("BUNDLE_KEY_APP", app);
            bundle.putParcelable("BUNDLE_KEY_CURRENT_SECTION", section);
            bundle.putBoolean("BUNDLE_KEY_IS_FAV_SECTION", isFavSection);
            bundle.putString("BUNDLE_KEY_SCREEN_TITLE", section.getTitle());
            bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 119);
            bundle.putInt("BUNDLE_KEY_BOTTOM_BANNER_TYPE", 2);
            bundle.putLong("BUNDLE_KEY_THEME_ID", section.getThemeType() != null ? section.getThemeType().longValue() : 1);
            if (bundleCallback != null) {
                bundleCallback.onResult(bundle);
            } else {
                Intent intent = new Intent(baseActivity, ChildActivity.class);
                intent.putExtras(bundle);
                if (bundle.getBoolean("BUNDLE_KEY_IS_FAV_SECTION", false)) {
                    baseActivity.resultLauncher.launch(intent);
                } else {
                    baseActivity.startActivity(intent);
                }
            }
        }
        return true;
    }

    /**
     * Checks storage permission, then after the interstitial opens the detail viewer with the file
     * list and position through the launcher, which must be non-null. A refusal shows a long
     * toast.
     */
    public void openLocalGalleryDetail(final BaseActivity baseActivity, final App app, final ArrayList<Uri> files, final int position, final ActivityResultLauncher<Intent> intentLauncher) {
        boolean granted = true;
        if (ContextCompat.checkSelfPermission(baseActivity, baseActivity.getStoragePermission()) != PackageManager.PERMISSION_GRANTED) {
            baseActivity.requestPermission(baseActivity, 102, baseActivity.getResources().getString(R.string.please_provide_permission_to_open_your_creations_in_gallery_photos), new PermissionCallback() {
                @Override
                public void onResult(boolean isGranted, int requestCode) {
                    if (isGranted) {
                        // On grant the callback calls openLocalGallery with the same activity and
                        // app; files, position and intentLauncher are not used on that path.
                        openLocalGallery(baseActivity, app);
                    } else {
                        Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.please_provide_permission_to_open_your_creations_in_gallery_photos), Toast.LENGTH_LONG).show();
                    }
                }
            });
            granted = false;
        }
        if (!granted) {
            return;
        }
        AppContainer.getInstance().getAdsModule().showInterstitialAd(baseActivity, new AdmobAdsModule.InterstitialCallback() {
            @Override
            public void onComplete(boolean shown) {
                Intent intent = new Intent(baseActivity, LocalGalleryDetailActivity.class);
                intent.putExtra("BUNDLE_KEY_APP", app);
                intent.putParcelableArrayListExtra("FILES", files);
                intent.putExtra("POSITION", position);
                intentLauncher.launch(intent);
            }
        });
    }

    /**
     * After the interstitial, opens the writing pad, fragment id 1123, with the chosen file under
     * BUNDLE_KEY_IMAGEGALLERY_SELECTED and the section title. Returns true before the ad
     * completes.
     */
    public boolean openWritingPad(final BaseActivity baseActivity, final App app, final Section section, final MediaFile mediaFile, final boolean isFavSection) {
        AppContainer.getInstance().getAdsModule().showInterstitialAd(baseActivity, new AdmobAdsModule.InterstitialCallback() {
            @Override
            public void onComplete(boolean shown) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("BUNDLE_KEY_APP", app);
                bundle.putParcelable("BUNDLE_KEY_CURRENT_SECTION", section);
                bundle.putBoolean("BUNDLE_KEY_IS_FAV_SECTION", isFavSection);
                bundle.putString("BUNDLE_KEY_SCREEN_TITLE", section.getTitle());
                bundle.putParcelable("BUNDLE_KEY_IMAGEGALLERY_SELECTED", mediaFile);
                bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 1123);
                bundle.putLong("BUNDLE_KEY_THEME_ID", section.getThemeType() != null ? section.getThemeType().longValue() : 1L);
                Intent intent = new Intent(baseActivity, ChildActivity.class);
                intent.putExtras(bundle);
                if (bundle.getBoolean("BUNDLE_KEY_IS_FAV_SECTION", false)) {
                    baseActivity.resultLauncher.launch(intent);
                } else {
                    baseActivity.startActivity(intent);
                }
            }
        });
        return true;
    }

    /**
     * Reads the "layout" field from the section's JSON detail. A null or empty detail gives an
     * empty string. Invalid JSON, a detail without the field, or a null section also give an empty
     * string, because JSONObject.getString throws when the key is absent and the catch returns "".
     * For example the detail {"layout":"list"} gives "list".
     */
    public String getLayoutName(Context context, Section section) {
        try {
            String detail = section.getDetail();
            if (detail == null || detail.length() <= 0) {
                return "";
            }
            // getString converts a non-string layout value to text, so a number such as 2 gives
            // "2".
            return new JSONObject(detail).getString("layout");
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Builds no intent: the bundle with fragment id 136 and the app theme id, defaulting to 1,
     * goes straight to bundleCallback, which must be non-null. Always returns true.
     */
    public boolean openHomeLayoutSix(BaseActivity baseActivity, App app, TaskRunner.BundleCallback<Bundle> bundleCallback) {
        long themeId = (app == null || app.getThemeType() == null) ? 1L : app.getThemeType().longValue();
        Bundle bundle = new Bundle();
        bundle.putLong("BUNDLE_KEY_THEME_ID", themeId);
        bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 136);
        bundleCallback.onResult(bundle);
        return true;
    }

    /**
     * Same as openHomeLayoutSix with fragment id 135, which createFragment maps to
     * MenuListWithTopBtnRowFragment; bundleCallback must be non-null.
     */
    public boolean openMenuListWithTopRow(BaseActivity baseActivity, App app, TaskRunner.BundleCallback<Bundle> bundleCallback) {
        Bundle bundle = new Bundle();
        bundle.putLong("BUNDLE_KEY_THEME_ID", (app == null || app.getThemeType() == null) ? 1 : app.getThemeType().longValue());
        bundle.putInt("BUNDLE_KEY_FRAGMENT_ID", 135);
        bundleCallback.onResult(bundle);
        return true;
    }
}
