/*
 * Shows a swipeable pager over a list of image URIs passed in the intent extras, starting at a
 * chosen index. onCreate binds the toolbar and reads the extras into app, screenTitle, imageUris
 * and startPosition. Only after that does it build the adapter, so the pager receives the loaded
 * list. Each page selection raises a counter. The scroll-state listener checks that counter once
 * the pager settles, and past 20 selections it resets the counter and asks the ads module for an
 * interstitial. The Up button closes the activity.
 */
package com.evdenia.widget.localgallery;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdSize;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.evdenia.dtos.entity.App;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.utils.HackyViewPager;

import java.util.ArrayList;

public class LocalGalleryDetailActivity extends BaseActivity {


    /**
     * Ads Support
     */

    int currentPage;
    /**
     * Counts page selections since the last interstitial request, and goes back to 0 when one is
     * requested.
     */
    int pageChangeCount = 0;

    private App app;
    private String screenTitle = null;

    ArrayList<Uri> imageUris = new ArrayList<>();
    /**
     * Index the pager opens at; stays 0 when the extras are missing or have no POSITION.
     */
    int startPosition = 0;

    /**
     * UI Components
     */

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Not annotated for binding; onCreate assigns it with findViewById.
     */
    HackyViewPager viewPager;
    LocalGalleryPagerAdapter adapter;

    /**
     * Activity
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localgallery_detail);
        ButterKnife.bind(this);

        // Must run before setupViewPager, because the adapter is built from app and imageUris as
        // they are at that moment; reading the extras later would leave the pager on the initial
        // empty list.
        loadArguments();
        setupToolbar(toolbar);


        viewPager = (HackyViewPager)findViewById(R.id.HackyViewPager_pager);
        setupViewPager();

    }

    @Override
    public String getScreenTitle() {
        // Without a title in the extras, screenTitle stays null and the default string is used.
        return (screenTitle == null) ? getString(R.string.creations_gallery) : screenTitle;
    }

    @Override
    public int getAdContainerId(){
        return R.id.LinearLayout_adViewContainer;
    }

    @Override
    public AdSize getBannerAdSize(){
        return AdSize.LARGE_BANNER;
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.optionmenu_search, menu);
        getMenuInflater().inflate(R.menu.optionmenu_app_links_common, menu);
        return  true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow just finishes, without setting a result for the caller.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void setupViewPager(){

        adapter = new LocalGalleryPagerAdapter(this,app, getSupportFragmentManager(),imageUris);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int newPagerPosition) {
                // Every selection counts, including swipes back, so for example 11 swipes forward
                // and 10 back give 21 and pass the threshold.
                pageChangeCount++;
                currentPage  = newPagerPosition;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Show an interstitial ad once the pager is idle after more than 20 page changes
                if(state == ViewPager.SCROLL_STATE_IDLE){
                    if(pageChangeCount > 20){
                        // Reset before the request, so the next interstitial needs another 21
                        // selections; since the check only runs when scrolling stops, a fling
                        // across many pages leads to at most one request.
                        pageChangeCount = 0;
                        AppContainer.getInstance().getAdsModule().showInterstitialAd(LocalGalleryDetailActivity.this,null);
                    }
                }
            }

        });
        // Called after setAdapter, because ViewPager can only move to a page once it has an
        // adapter.
        viewPager.setCurrentItem(startPosition);
    }

    public void loadArguments(){
        Bundle bundle = getIntent().getExtras();
        // Without extras it logs and returns, leaving app null, imageUris as the empty list and
        // startPosition 0.
        if(bundle == null){
            AppContainer.getInstance().getLogger().log("LocalGalleryDetailActivity", "Bundle is null");
            return;
        }
        app = (App)bundle.getParcelable("BUNDLE_KEY_APP");
        screenTitle = bundle.getString("BUNDLE_KEY_SCREEN_TITLE");
        // Replaces the initial empty list; if FILES is absent, getParcelableArrayList yields null.
        imageUris = bundle.getParcelableArrayList("FILES");
        startPosition = bundle.getInt("POSITION",0);
    }

}
