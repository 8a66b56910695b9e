package com.evdenia.base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdSize;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.Router;
import com.evdenia.dtos.entity.App;
import com.evdenia.luxuryphotoframes.R;

/**
 * This activity is the base class of all the Child pages which should have its a app bar,
 * navigation back handling
 *
 */

public class TransparentToolbarChildActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind(this) in onCreate(); null before that.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private final String tag = "TransparentToolbarChildActivity";

    /**
     * These keys are used to set arguments in a bundle and pass it to the activity.
     */
    public static final String BUNDLE_KEY_FRAGMENT_ID = "BUNDLE_KEY_FRAGMENT_ID";

    /**
     * App object
     */
    public static final String BUNDLE_KEY_APP = "BUNDLE_KEY_APP";

    public static final String BUNDLE_KEY_SCREEN_TITLE = "BUNDLE_KEY_SCREEN_TITLE";

    public static final String BUNDLE_KEY_SHOW_BOTTOM_BANNER = "BUNDLE_KEY_SHOW_BOTTOM_BANNER";
    public static final String BUNDLE_KEY_BOTTOM_BANNER_TYPE = "BUNDLE_KEY_BOTTOM_BANNER_TYPE";



    /**
     * Variables to keep the activity arguments
     */

    private App app;

    private boolean showBottomBanner;

    private int bottomBannerType;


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
     * This method reads the arguments from bundle which are passed to this activity and stores it its local variable.
     */
    public void loadArguments() {

        // With no extras, app stays null, screenTitle stays null and bottomBannerType stays 0,
        // which getBannerAdSize() maps to BANNER.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            AppContainer.getInstance().getLogger().debug(tag, "Bundle is null");
            return;
        }
        app = bundle.getParcelable(BUNDLE_KEY_APP);
        // A missing title becomes an empty string, not null.
        screenTitle = bundle.getString(BUNDLE_KEY_SCREEN_TITLE, "");

        showBottomBanner = bundle.getBoolean(BUNDLE_KEY_SHOW_BOTTOM_BANNER, true);
        // A missing type defaults to 1, which is BANNER.
        bottomBannerType = bundle.getInt(BUNDLE_KEY_BOTTOM_BANNER_TYPE, 1);

    }


    /**
     * This method decides which fragment should be displayed as the content of this activity and loads it in the given container layout of this activity.
     */
    public void showFragment() {
        // A missing id reaches createFragment() as -1; no check is made here.
        int fragmentId = getIntent().getIntExtra(BUNDLE_KEY_FRAGMENT_ID, -1);
        // Router receives the full extras, or an empty bundle when there are none.
        Bundle bundle = (getIntent() == null || getIntent().getExtras() == null) ? new Bundle() : getIntent().getExtras();

        Fragment fragment = Router.getInstance().createFragment( this, app, fragmentId, bundle);

        // With no fragment the container stays empty.
        if (fragment != null) {
            AppContainer.getInstance().getAppFlowHelper().replaceFragment( TransparentToolbarChildActivity.this, R.id.fragment_container, fragment);
        } else {
            AppContainer.getInstance().getLogger().warn(tag, "No fragment for id " + fragmentId);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent_toolbar_child);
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





    @Override
    public int getAdContainerId() {

        // -1 stands in for a container id when showBottomBanner is false.
        if(showBottomBanner) {
            return R.id.LinearLayout_adViewContainer;
        }
        else{
            return -1;
        }
    }

    @Override
    public AdSize getBannerAdSize() {

        // 1 gives BANNER, 2 LARGE_BANNER and 3 MEDIUM_RECTANGLE; anything else gives BANNER.
        if(bottomBannerType==1){
            return AdSize.BANNER;
        }
        else if(bottomBannerType==2){
            return AdSize.LARGE_BANNER;
        }
        else if(bottomBannerType==3){
            return AdSize.MEDIUM_RECTANGLE;
        }
        else{
            return AdSize.BANNER;
        }

    }

}
