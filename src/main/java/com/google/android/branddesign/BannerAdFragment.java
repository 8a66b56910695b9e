package com.google.android.branddesign;

import com.google.android.gms.ads.AdView;

/**
 * adView may stay null. Each lifecycle hook then skips the ad and still calls super.
 */
public abstract class BannerAdFragment extends androidx.fragment.app.e {
    public AdView adView;

    // Destroys the banner ad together with the fragment.
    @Override
    public void N0() {
        if (adView != null) {
            adView.destroy();
        }
        super.N0();
    }

    // Pauses the banner ad together with the fragment.
    @Override
    public void Y0() {
        if (adView != null) {
            adView.pause();
        }
        super.Y0();
    }

    // Resumes the banner ad together with the fragment.
    @Override
    public void d1() {
        if (adView != null) {
            adView.resume();
        }
        super.d1();
    }
}
