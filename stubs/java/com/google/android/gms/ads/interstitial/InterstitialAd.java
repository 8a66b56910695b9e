// Stand-in for the Google Mobile Ads SDK (not served here): an interstitial that never loads.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/** No instance is ever made: load always reports onAdFailedToLoad(3, "No fill."). */
public abstract class InterstitialAd {
    /** Reports "No fill." to the callback on the main thread. */
    public static void load(Context context, String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
            }
        });
    }

    /** Shows the ad; never reached, since no ad ever loads. */
    public abstract void show(Activity activity);
}
