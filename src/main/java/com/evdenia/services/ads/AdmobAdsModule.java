/*
 * Wraps the Google Mobile Ads SDK and the User Messaging Platform. initialize starts the SDK once
 * and keeps the application context. loadBanner puts a new banner in a container.
 * showInterstitialAd loads and shows a full-screen ad unless a stored preference turns
 * interstitials off, and showAd adapts its result to AdCallback. The consent methods update the
 * consent information, show the consent or privacy options form and report the outcome. initialize
 * must run before isPrivacyOptionsRequired, which reads the stored context.
 */
package com.evdenia.services.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.ConsentResultListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

/**
 * AdMob banners, interstitials and native ads, and the ads consent. Every callback is called
 * whether or not an ad was shown, so the flow behind an ad always goes on.
 */
public class AdmobAdsModule {
    private static final String TAG = "AdmobAdsModule";
    private static final String BANNER_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
    private static final String INTERSTITIAL_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    /**
     * Set before the SDK call, so any later initialize does nothing even while the first start-up
     * is still pending.
     */
    private boolean initialized;
    /**
     * The application context, kept because it outlives any activity; null until initialize runs.
     */
    private Context context;

    /**
     * Chosen by the list screens when they build their adapters; the link list passes MEDIUM.
     */
    public enum NativeAdType {
        SMALL, MEDIUM, ONE_MEDIUM_AD_AT_BOTTOM, ONE_SMALL_AD_AT_TOP
    }

    public enum NativeAdSize {
        SMALL, MEDIUM
    }

    public interface InterstitialCallback {
        /**
         * isAdShown is true once a loaded ad was asked to show, and false when interstitials are
         * off or loading failed.
         */
        void onComplete(boolean isAdShown);
    }

    public interface AdCallback {
        void onAdFinished(boolean isSkipped);
    }

    public void initialize(Context context) {
        if (!initialized) {
            initialized = true;
            this.context = context.getApplicationContext();
            MobileAds.initialize(context, status -> AppContainer.getInstance().getLogger().log(TAG, "ads initialized"));
        }
    }

    public void loadBanner(Activity activity, ViewGroup container, AdSize adSize) {
        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(BANNER_UNIT_ID);
        // Clearing the container first means repeated calls replace the banner instead of stacking
        // several.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows an interstitial when interstitials are enabled and one loads; the callback always
     * follows.
     */
    public void showInterstitialAd(Activity activity, InterstitialCallback callback) {
        // Only the exact stored string "false" turns interstitials off; any other value goes on to
        // load an ad.
        if ("false".equals(AppContainer.getInstance().getPreferences().getString(activity, "PREFKEY_enableInterstitialAds"))) {
            if (callback != null) {
                callback.onComplete(false);
            }
            return;
        }
        InterstitialAd.load(activity, INTERSTITIAL_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                ad.show(activity);
                // The callback fires right after show is called, while the ad is on screen, not
                // when it is closed.
                if (callback != null) {
                    callback.onComplete(true);
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                AppContainer.getInstance().getLogger().log(TAG, "interstitial: " + error.getMessage());
                if (callback != null) {
                    callback.onComplete(false);
                }
            }
        });
    }

    public void showAd(Activity activity, AdCallback callback) {
        // isSkipped is the inverse of isAdShown. For example, with interstitials off,
        // onComplete(false) becomes onAdFinished(true).
        showInterstitialAd(activity, isAdShown -> callback.onAdFinished(!isAdShown));
    }

    /**
     * Native ads are not served to this app: the container stays hidden.
     */
    public void showNativeAd(ViewGroup container, int timeoutMs, NativeAdSize size) {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public void setupGoogleMobileAdsConsent(Activity activity, ConsentResultListener listener) {
        ConsentInformation info = UserMessagingPlatform.getConsentInformation(activity);
        // On a successful update the form is shown if required. The listener gets true only when
        // there was no form error and ads may be requested; a failed update gives false.
        info.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                        formError -> listener.onResult(formError == null && info.canRequestAds())),
                requestError -> listener.onResult(false));
    }

    public boolean isPrivacyOptionsRequired() {
        // Uses the context stored by initialize, which is null before it runs.
        ConsentInformation info = UserMessagingPlatform.getConsentInformation(context);
        return info.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, listener);
    }
}
