/*
 * Runs the app's landing screen: a navigation drawer, a toolbar and a fragment container, shown
 * behind a splash screen that stays up until the first content is chosen. onCreate leaves for an
 * error page when there is no session or no connection, then sets up the views, starts ad consent
 * and calls requestApp. That begins a chain of asynchronous lookups through onAppLoaded,
 * openFirstMenu, openMenuSection, openContent and openSection or openHomeLayout, ending in a
 * Bundle handed to the callback from onCreate. The callback embeds the fragment, refreshes the
 * drawer and sets initialized, which releases the splash. currentApp is shared by the drawer
 * handlers, which do nothing until it is set.
 */
package com.evdenia.home.landing;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.splashscreen.SplashScreen;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.AppSession;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseAdActivity;
import com.google.android.branddesign.ConsentResultListener;
import com.google.android.branddesign.ContentRepository;
import com.google.android.branddesign.HomeLayoutTypes;
import com.google.android.branddesign.Router;
import com.google.android.branddesign.TaskRunner;
import com.google.android.branddesign.ThemeUtils;
import com.evdenia.base.ChildActivity;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;
import com.evdenia.features.menu.AppPromotionPageType;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.flow.SectionType;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import java.util.List;

public class DrawerMenuActivity extends BaseAdActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Log tag passed to every logger call in this class.
     */
    private final String tag = "DrawerMenuActivity";
    /**
     * Set by onAppLoaded and never null after it, since a default App replaces a failed load;
     * while it is null, applyTheme uses theme type 1 and drawer clicks are ignored.
     */
    private App currentApp;
    @BindView(R.id.navigationView)
    NavigationView navigationView;
    @BindView(R.id.drawer)
    DrawerLayout drawer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Becomes non-null once the first-launch job is queued, so this instance queues it at most
     * once, and never on a restore.
     */
    Intent firstLaunchIntent = null;

    /**
     * Written only by the content callback; read by the pre-draw listener in holdUntilReady to
     * keep the splash screen showing.
     */
    boolean initialized = false;

    @Override
    public void applyTheme() {
        // With no app loaded yet, theme type 1 is used, the same value onAppLoaded gives its
        // default app.
        setTheme(ThemeUtils.getThemeResId(currentApp != null ? currentApp.getThemeType() : 1L));
        // setDefaultNightMode applies to the whole process, so dark mode is forced for every
        // activity, not just this one.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The splash screen has to be installed before super.onCreate so it takes over the
        // starting window.
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        // Each early exit finishes the activity and returns before setContentView, because the
        // code below needs the inflated layout and a session.
        if (AppSession.get() == null) {
            Router.getInstance().openErrorPage(this, 1);
            finish();
            return;
        }
        // Offline at start, error page 2 offers to refresh the app.
        if (!AppContainer.getInstance().getCommonUtils().isConnected(this)) {
            Router.getInstance().openErrorPage(this, 2);
            finish();
            return;
        }
        setContentView(R.layout.activity_drawer_menu);
        // Registers a pre-draw listener that blocks drawing, and so keeps the splash up, until
        // initialized becomes true.
        holdUntilReady(splashScreen);

        // The current time in milliseconds is stored as a string, not a number.
        AppContainer.getInstance().getPreferences().putString(this, "PREFKEY_POPUP_ADS_LASTDISPLAYED_TIME", String.valueOf(System.currentTimeMillis()));

        // Must come before any use of navigationView, drawer or toolbar; ButterKnife fills them
        // through DrawerMenuActivity_ViewBinding.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        int headerCount = navigationView.getHeaderCount();
        if (headerCount > 0) {
            // When there are several headers, only the last one gets the name, punch line and
            // icon; with none, the header step is skipped.
            int headerIndex = headerCount - 1;
            View headerView = navigationView.getHeaderView(headerIndex);
            TextView txt_appName = (TextView) headerView.findViewById(R.id.TextView_appName);
            TextView txt_punchLine = (TextView) headerView.findViewById(R.id.TextView_punchLine);
            txt_appName.setText("Luxury Photo Frames Editor: DP & Dual Frames");
            txt_punchLine.setText("Luxury Photo Frames Editor, DP Frames, Quotes Frames, Greeting Image Editor");
            ((ImageView) headerView.findViewById(R.id.imageView)).setImageResource(R.mipmap.launcher);
        }

        navigationView.setNavigationItemSelectedListener(this);
        // The drawer's icons keep their own colours, so each item can be told apart.
        navigationView.setItemIconTintList(null);

        // The toggle ties the toolbar's drawer icon to the drawer, and syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        AppContainer.getInstance().getAdsModule().setupGoogleMobileAdsConsent(this, new ConsentResultListener() {
            @Override
            public void onResult(boolean isSuccess) {
                AppContainer.getInstance().getLogger().log(tag, "setupGoogleMobileAdsConsent isSuccess=" + isSuccess);
                // Ads are set up whether or not consent succeeded; only on success is the options
                // menu rebuilt, so onCreateOptionsMenu decides again whether to show the privacy
                // entry.
                initializeAds();
                if (isSuccess) {
                    invalidateOptionsMenu();
                }
            }
        });

        // Interstitial ads are turned off, as the string "false", while content loads; the content
        // callback sets "true" once a screen has been chosen.
        AppContainer.getInstance().getPreferences().putString(this, "PREFKEY_enableInterstitialAds", "false");

        requestApp(new TaskRunner.BundleCallback<Bundle>() {
            @Override
            public void onResult(Bundle bundle) {
                // -1 when the bundle carries no fragment id.
                int fragmentId = bundle.getInt("BUNDLE_KEY_FRAGMENT_ID", -1);
                Fragment fragment = Router.getInstance().createFragment(DrawerMenuActivity.this, currentApp, fragmentId, bundle);
                // With no fragment only a warning is logged and the container stays empty, but the
                // rest of the callback still runs, so the splash is still released.
                if (fragment != null) {
                    AppContainer.getInstance().getAppFlowHelper().replaceFragment(DrawerMenuActivity.this, R.id.fragment_container, fragment);
                } else {
                    AppContainer.getInstance().getLogger().warn(tag, "No fragment for id " + fragmentId);
                }
                AppContainer.getInstance().getPreferences().putString(DrawerMenuActivity.this, "PREFKEY_enableInterstitialAds", "true");
                Intent activityIntent = getIntent();
                // The loaded app goes back into the activity's intent under BUNDLE_KEY_APP, so
                // later getIntent calls can find it.
                activityIntent.putExtra("BUNDLE_KEY_APP", currentApp);
                setIntent(activityIntent);

                updateDrawerMenu(currentApp);
                if (!AppContainer.getInstance().getPreferences().getBoolean(DrawerMenuActivity.this, "PREFKEY_IS_NOT_FIRST_LAUNCH")) {
                    AppContainer.getInstance().getPreferences().putString(DrawerMenuActivity.this, "PREFKEY_IS_NOT_FIRST_LAUNCH", "true");
                }
                // Must stay last in the callback: it releases the splash only after the fragment
                // and drawer are set up.
                initialized = true;
            }
        });
        // A null savedInstanceState means a fresh start, not a restore after a configuration
        // change.
        if (savedInstanceState == null && firstLaunchIntent == null) {
            firstLaunchIntent = new Intent();
            // The action is empty because onHandleWork never reads the intent.
            firstLaunchIntent.setAction("");
            FirstLaunchDataService.enqueueFirstLaunch(this, firstLaunchIntent);
        }
    }

    @Override
    public int getAdContainerId() {
        return R.id.LinearLayout_adViewContainer;
    }

    @Override
    public String getScreenTitle() {
        return "Luxury Photo Frames Editor: DP & Dual Frames";
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is closed does it ask to confirm
        // exit.
        if (drawer.isDrawerOpen(Gravity.START))
            drawer.closeDrawer(Gravity.START);
        else
            AppContainer.getInstance().getAppFlowHelper().confirmExit(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Goes straight to the framework back handling, skipping this class's onBackPressed
        // override, so confirmExit is never called from here.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }

        // The consent item gets the consent popup anchored to its view. Other items (a
        // fragment's search, ...) fall through to super below.
        View submenuView;
        // findViewById finds the toolbar's view for the action item; if none is found, for example
        // when the item is not shown as an action, no popup appears and the item falls through to
        // super.
        if (item.getItemId() == R.id.action_more && (submenuView = findViewById(item.getItemId())) != null) {
            PopupMenu popupMenu = new PopupMenu(this, submenuView);
            MenuInflater inflater = popupMenu.getMenuInflater();
            inflater.inflate(R.menu.consent_popup_menu, popupMenu.getMenu());
            popupMenu.show();

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // Only the privacy entry is handled; any other popup item returns false.
                    if (menuItem.getItemId() == R.id.privacy_settings) {
                        // Handle changes to user consent.
                        AppContainer.getInstance().getAdsModule().showPrivacyOptionsForm(DrawerMenuActivity.this, new ConsentForm.OnConsentFormDismissedListener() {
                            @Override
                            public void onConsentFormDismissed(FormError formError) {
                                // A form error is shown as a toast, but recreate still follows, so
                                // consent-dependent setup in onCreate, such as ads and the options
                                // menu, runs again either way.
                                if (formError != null) {
                                    Toast.makeText(DrawerMenuActivity.this, formError.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                // Consent has been gathered or not needed.
                                recreate();
                            }
                        });
                        return true;
                    }
                    return false;
                }
            });
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Before the app has loaded, every item only closes the drawer, and returning false leaves
        // the item unselected.
        if (this.currentApp == null) {
            drawer.closeDrawer(Gravity.START);
            return false;
        }

        if ((menuItem.getItemId() == android.R.id.home)) {
            AppContainer.getInstance().getAppFlowHelper().confirmExit(this);
        } else if (menuItem.getItemId() == R.id.myfavouriteBtn) {
            Router.getInstance().openFavourites(this, currentApp);
        } else if (menuItem.getItemId() == R.id.settingBtn) {
            Router.getInstance().openSettings(this, currentApp, null);
        } else if (menuItem.getItemId() == R.id.rateUsMenuBtn) {
            Router.getInstance().rateApp(this);
        } else if (menuItem.getItemId() == R.id.shareAppMenuBtn) {
            AppContainer.getInstance().getAppFlowHelper().shareApp(this, currentApp, false);
        } else if (menuItem.getItemId() == R.id.popularAppsMenuBtn) {
            Router.getInstance().openAppLinks(this, currentApp, AppPromotionPageType.PROMOTED);
        } else if (menuItem.getItemId() == R.id.similarAppsMenuBtn) {
            Router.getInstance().openAppLinks(this, currentApp, AppPromotionPageType.SIMILAR);
        } else if (menuItem.getItemId() == R.id.moreAppsMenuBtn) {
            Router.getInstance().openAppLinks(this, currentApp, AppPromotionPageType.ALL);
        } else if (menuItem.getItemId() == R.id.proVersionLinkMenuBtn) {
            Router.getInstance().openPremiumApp(this, currentApp);
        } else if (menuItem.getItemId() == R.id.buyMeACoffeeBtn) {
            Router.getInstance().openBuyMeACoffee(this, currentApp);
        } else if (menuItem.getItemId() == R.id.aboutUsMenuBtn) {
            // Opens ChildActivity with the app, a fixed fragment id and the localized about-us
            // title as extras.
            startActivity(new Intent(this, ChildActivity.class).putExtra(ChildActivity.BUNDLE_KEY_APP, currentApp)
                    .putExtra(ChildActivity.BUNDLE_KEY_FRAGMENT_ID, 117).putExtra(ChildActivity.BUNDLE_KEY_SCREEN_TITLE, getString(R.string.home_about_us)));
        }
        // Every loaded-app branch, including ids not matched above, closes the drawer and reports
        // the item as selected.
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.consent_action_menu, menu);
        // The consent item is shown only when the ads module says privacy options are required;
        // the consent callback's invalidateOptionsMenu makes this run again.
        menu.findItem(R.id.action_more).setVisible(AppContainer.getInstance().getAdsModule().isPrivacyOptionsRequired());
        return true;
    }

    private void requestApp(TaskRunner.BundleCallback<Bundle> callback) {
        // The fetch is asynchronous; its result, and any error string, goes on to onAppLoaded,
        // which does not read the error.
        ContentRepository.getInstance().getApp(this, "YOUR_APP_UUID", (App app, String error) -> {
            onAppLoaded(callback, app, error);
        });
    }

    private void onAppLoaded(TaskRunner.BundleCallback<Bundle> callback, App app, String error) {
        this.currentApp = app;
        // A failed or empty load becomes a default app with item count 2 and theme 1. Trace: count
        // 2 is not 1, so openContent(app, null, null) runs, then openHomeLayout, where the null
        // layout type gives the default menu list.
        if (this.currentApp == null) {
            this.currentApp = new App();
            this.currentApp.setUuid("YOUR_APP_UUID");
            this.currentApp.setItemCount(2);
            this.currentApp.setThemeType(1L);
            this.currentApp.setTitle("Luxury Photo Frames Editor: DP & Dual Frames");
        }
        // Only an item count of exactly 1 fetches menus; null or any other count goes straight to
        // the home layout.
        if (this.currentApp.getItemCount() != null && this.currentApp.getItemCount().intValue() == 1) {
            ContentRepository.getInstance().getMenus(this, this.currentApp.getUuid(), null, (List<Menu> menus, String menusError) -> {
                openFirstMenu(callback, menus, menusError);
            });
        } else {
            openContent(this.currentApp, null, null, callback);
        }
    }

    private void openFirstMenu(TaskRunner.BundleCallback<Bundle> callback, List<Menu> menus, String error) {
        // Only the first menu is used. If it has exactly one item, its sections are fetched.
        // Otherwise it is opened through openContent.
        // With no menu the home layout opens.
        if (menus.size() > 0) {
            // Example: a first menu with item count 1 fetches its sections; with count 3,
            // openContent gets the menu and no section, and since the app count is 1 it opens that
            // menu's sections list.
            if (menus.get(0).getItemCount().equals(1)) {
                ContentRepository.getInstance().fetchSections(this, menus.get(0).getUuid(), null, (List<Section> sections, String sectionsError) -> {
                    openMenuSection(menus, callback, sections, sectionsError);
                });
            } else {
                openContent(currentApp, menus.get(0), null, callback);
            }
        } else {
            openContent(currentApp, null, null, callback);
        }
    }

    private void openMenuSection(List<Menu> menus, TaskRunner.BundleCallback<Bundle> callback, List<Section> sections, String error) {
        // Only the first section is opened.
        // With none, the menu's (empty) section list opens.
        if (sections.size() > 0) {
            // Reached only through openFirstMenu, so menus has at least one entry here.
            openContent(currentApp, menus.get(0), sections.get(0), callback);
        } else {
            openContent(currentApp, menus.get(0), null, callback);
        }
    }

    private boolean openContent(App currentApp, Menu selectedMenu, Section selectedSection, TaskRunner.BundleCallback<Bundle> callback) {

        // A menu is opened directly only when the app has exactly one item; otherwise, or with no
        // menu, the home layout is used even if a section was passed.
        if (Integer.valueOf(1).equals(currentApp.getItemCount()) && selectedMenu != null) {
            if (selectedSection != null) {
                return openSection(this, currentApp, selectedSection, callback);
            } else {
                return Router.getInstance().openSectionsList(this, currentApp, selectedMenu, callback);
            }
        } else {
            return openHomeLayout(currentApp, callback);
        }
    }

    private boolean openHomeLayout(App currentApp, TaskRunner.BundleCallback<Bundle> callback) {
        // A null or unrecognised layout type falls through to the default menu list below.
        if (currentApp.getHomeLayoutType() != null) {
            if (currentApp.getHomeLayoutType().equals(HomeLayoutTypes.MENU_LIST)) {
                return Router.getInstance().getMenuListBundle(this, currentApp, callback);
            } else if (currentApp.getHomeLayoutType().equals(HomeLayoutTypes.LAYOUT_SIX)) {
                return Router.getInstance().openHomeLayoutSix(this, currentApp, callback);
            } else if (currentApp.getHomeLayoutType().equals(HomeLayoutTypes.MENU_LIST_WITH_TOP_ROW)) {
                return Router.getInstance().openMenuListWithTopRow(this, currentApp, callback);
            }
        }
        AppContainer.getInstance().getLogger().log(tag, "getHomeLayoutType is null so opening default menu list");
        return Router.getInstance().getMenuListBundle(this, currentApp, callback);

    }

    /**
     * The callback runs exactly once: section lists are embedded through it, and every other
     * section (a single item, or a type whose screen is an activity of its own) opens its own
     * screen over the home layout, which the callback embeds.
     */
    private boolean openSection(@NonNull BaseActivity activity, @NonNull App currentApp, Section section, TaskRunner.BundleCallback<Bundle> callback) {
        // A missing type becomes -1L so the equals checks below never run on null.
        Long type = section.getSectionType() != null ? section.getSectionType() : -1L;
        // A section with one item opens that item's screen (once Router has read it), which never
        // runs the callback.
        boolean singleItem = Integer.valueOf(1).equals(section.getItemCount());
        // Static data and image gallery sections get their own screens at any item count; media,
        // story and web sections only when the item count is not 1.
        if (type.equals(SectionType.SECTION_STATIC_DATA.getId())) {
            return Router.getInstance().openStaticDataSection(activity, currentApp, section, false, callback);
        } else if (!singleItem && (type.equals(SectionType.SECTION_SOUNDS.getId()) || type.equals(SectionType.SECTION_AUDIO.getId())
                || type.equals(SectionType.SECTION_RINGTONE.getId()) || type.equals(SectionType.SECTION_PDF.getId()))) {
            return Router.getInstance().openMediaSection(activity, currentApp, null, section, false, callback);
        } else if (type.equals(SectionType.SECTION_IMAGEGALLERY.getId())) {
            return Router.getInstance().openImageGallerySection(activity, currentApp, section, false, callback);
        } else if (!singleItem && type.equals(SectionType.SECTION_STORY.getId())) {
            return Router.getInstance().openStorySection(activity, currentApp, section, false, callback);
        } else if (!singleItem && type.equals(SectionType.SECTION_WEB_URL.getId())) {
            return Router.getInstance().openWebUrlSection(activity, currentApp, section, false, callback);
        }
        // Fallback: the home layout delivers the Bundle through the callback, then Router opens
        // the section's own screen with a null callback so the embedded fragment is left alone.
        openHomeLayout(currentApp, callback);
        Router.getInstance().openSection(activity, currentApp, section, null);
        // Returns true whatever the two Router calls return.
        return true;
    }

    private void holdUntilReady(SplashScreen splashScreen) {
        // Returning false from onPreDraw cancels the frame, so nothing is drawn and the splash
        // screen stays until the check passes.
        final View rootView = findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Check whether the initial data is ready.
                        if (initialized) {
                            // The content is ready; start drawing.
                            rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        } else {
                            // The content is not ready; suspend.
                            return false;
                        }


                    }
                });
    }


    public void updateDrawerMenu(App currentApp) {

        android.view.Menu el_navMenu = navigationView.getMenu(); //fetches an instance of the menu within an activity.
        // If anything in this block throws, it is logged and the remaining steps here are skipped,
        // but the KIDS block below still runs.
        try {
            // Favourites is shown only when the app has section types that can be liked.
            el_navMenu.findItem(R.id.myfavouriteBtn).setVisible(AppContainer.getInstance().getAppFlowHelper().hasLikeSectionTypes(currentApp));
            String g_primiumAppPkg = AppContainer.getInstance().getPreferences().getString(this, "PREFKEY_primiumAppPkg");
            // The pro-version link is shown only for a stored package name longer than 5
            // characters; null or shorter values, such as "abc", hide it.
            if (g_primiumAppPkg != null && g_primiumAppPkg.length() > 5) {
                el_navMenu.findItem(R.id.proVersionLinkMenuBtn).setVisible(true);
            } else {
                el_navMenu.findItem(R.id.proVersionLinkMenuBtn).setVisible(false);
            }

            boolean enableBuyMeCoffeeLink = AppContainer.getInstance().getPreferences().getBoolean(this, "PREFKEY_enableBuyMeCoffeeLink");
            if (enableBuyMeCoffeeLink) {
                el_navMenu.findItem(R.id.buyMeACoffeeBtn).setVisible(true);
            } else {
                el_navMenu.findItem(R.id.buyMeACoffeeBtn).setVisible(false);
            }
        } catch (Exception e) {
            AppContainer.getInstance().getLogger().log(tag, "Handle visibility of favourit drawer menu: " + e.getMessage());
        }

        try {
            // Runs after the first block, so for apps tagged KIDS it hides the promotion, pro,
            // settings, favourites and support items whatever the first block set.
            if (AppContainer.getInstance().getAppFlowHelper().hasAppTag(currentApp, "KIDS")) {
                el_navMenu.findItem(R.id.popularAppsMenuBtn).setVisible(false);
                el_navMenu.findItem(R.id.moreAppsMenuBtn).setVisible(false);
                el_navMenu.findItem(R.id.similarAppsMenuBtn).setVisible(false);
                el_navMenu.findItem(R.id.proVersionLinkMenuBtn).setVisible(false);
                el_navMenu.findItem(R.id.settingBtn).setVisible(false);
                el_navMenu.findItem(R.id.myfavouriteBtn).setVisible(false);
                el_navMenu.findItem(R.id.buyMeACoffeeBtn).setVisible(false);
            }
        } catch (Exception e) {
            AppContainer.getInstance().getLogger().log(tag, "Handle visibility of drawer menu app category 'KIDS': " + e.getMessage());
        }


    }
}
