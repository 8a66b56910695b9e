package com.evdenia.base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.Router;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;

/**
 * This activity is the base class of all the pages which should have its a app bar,
 * navigation back handling.
 *
 */

public class WithNativeAdsChildActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind(this) in onCreate(); null before that.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private final String tag = "WithNativeAdsChildActivity";

    /**
     * These keys are used to set arguments in a bundle and pass it to the activity.
     */
    public static final String ACTIVITY_ARGUMENT_MENU = "BUNDLE_KEY_MENU";
    /**
     * Senders must use the key strings, which differ from the constant names.
     * ACTIVITY_ARGUMENT_APP shares "BUNDLE_KEY_APP" with the other child activities.
     */
    public static final String ACTIVITY_ARGUMENT_SECTION = "BUNDLE_KEY_CURRENT_SECTION";
    public static final String ACTIVITY_ARGUMENT_APP = "BUNDLE_KEY_APP";
    public static final String ACTIVITY_ARGUMENT_SCREEN_TITLE = "BUNDLE_KEY_SCREEN_TITLE";


    /**
     * Variables to keep the activity arguments
     */
    private Menu menu = null;
    private Section section = null;
    private App app = null;
    private String screenTitle = null;


    /**
     * The title sent with the screen, else the app's name.
     */
    @Override
    public String getScreenTitle() {
        if (screenTitle != null && screenTitle.length() > 0) {
            return screenTitle;
        }
        return "Luxury Photo Frames Editor: DP & Dual Frames";
    }

    /**
     * This method returns the id of the layout which should contain the ads
     *
     * @return
     */
    @Override
    public int getAdContainerId() {
        // Ads always go into this container; no banner flag is read.
        return R.id.LinearLayout_adViewContainer;
    }


    /**
     * This method reads the arguments from bundle which are passed to this activity and stores it its local variable.
     */
    public void loadArguments() {

        // With no extras, menu, section, app and screenTitle all stay null.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            AppContainer.getInstance().getLogger().debug(tag, "Bundle is null");
            return;
        }
        menu = bundle.getParcelable(ACTIVITY_ARGUMENT_MENU);
        section = bundle.getParcelable(ACTIVITY_ARGUMENT_SECTION);
        app = bundle.getParcelable(ACTIVITY_ARGUMENT_APP);
        // A missing title becomes an empty string, not null.
        screenTitle = bundle.getString(ACTIVITY_ARGUMENT_SCREEN_TITLE, "");
    }


    /**
     * This method decides which fragment should be displayed as the content of this activity and loads it in the given container layout of this activity.
     */
    public void showFragment() {
        // This literal equals the BUNDLE_KEY_FRAGMENT_ID constants of the other child activities.
        // A missing id reaches createFragment() as -1.
        int fragmentId = getIntent().getIntExtra("BUNDLE_KEY_FRAGMENT_ID", -1);
        // Router receives the full extras, including the menu and section parcels.
        Bundle bundle = (getIntent() == null || getIntent().getExtras() == null) ? new Bundle() : getIntent().getExtras();
        Fragment fragment = Router.getInstance().createFragment(this, app, fragmentId, bundle);
        // With no fragment the container stays empty.
        if (fragment != null) {
            AppContainer.getInstance().getAppFlowHelper().replaceFragment(WithNativeAdsChildActivity.this, R.id.fragment_container, fragment);
        } else {
            AppContainer.getInstance().getLogger().warn(tag, "No fragment for id " + fragmentId);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent_native_ads_child);
        ButterKnife.bind(this);

        // Arguments are loaded before showFragment(), which passes app to createFragment().
        // They are read before setupToolbar() too, which shows getScreenTitle().
        loadArguments();

        setupToolbar(toolbar);
        // Set after setupToolbar(), so this icon replaces any icon that call set.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_button));


        showFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The navigation icon acts as back.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;

        } else {

            return super.onOptionsItemSelected(item);
        }
    }




}
