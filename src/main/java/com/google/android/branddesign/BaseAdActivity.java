package com.google.android.branddesign;

/**
 * A screen with ads; the landing screen starts the ads SDK through it once consent is settled.
 */
public abstract class BaseAdActivity extends BaseActivity {

    public void initializeAds() {
        AppContainer.getInstance().getAdsModule().initialize(this);
        loadBanner();
    }
}
