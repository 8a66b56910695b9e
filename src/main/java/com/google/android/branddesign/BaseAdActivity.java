package com.google.android.branddesign;

/**
 * A screen that starts the ads SDK itself (after consent) before showing its banner.
 */
public abstract class BaseAdActivity extends BaseActivity {

    @Override
    protected void loadBanner() {
        // The banner waits for initializeAds, which runs once consent is settled.
    }

    public void initializeAds() {
        AppContainer.getInstance().getAdsModule().initialize(this);
        super.loadBanner();
    }
}
