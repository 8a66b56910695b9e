package com.google.android.branddesign;

import com.google.android.gms.ads.AdView;

/**
 * adView may stay null. Each lifecycle hook then skips the ad and still calls super.
 */
public abstract class BannerAdFragment extends androidx.fragment.app.DialogFragment {
    public AdView adView;

    // Destroys the banner ad together with the fragment.
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    // Pauses the banner ad together with the fragment.
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    // Resumes the banner ad together with the fragment.
    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }
}
