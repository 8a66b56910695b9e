/*
 * Runs after the interstitial finishes and, in both outcomes, downloads the tone before any screen
 * opens. The loading indicator goes up first, and each download outcome takes it down. A usable
 * file leads to RingtoneActivity, with the app under "BUNDLE_KEY_APP" and a MediaPayload that
 * carries the title, url, thumbnail and local path. An unusable file or an error shows a centred
 * message instead.
 */
package com.google.android.branddesign;

import android.content.Intent;
import android.view.Gravity;

import com.evdenia.dtos.entity.App;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.sections.audio.RingtoneActivity;
import com.evdenia.services.ads.AdmobAdsModule;

import java.io.File;

/**
 * What Router.openRingtone runs after its interstitial: downloads the tone, then opens the
 * ringtone screen (RingtoneActivity) on it with the "PAYLOAD" MediaPayload, as the other media
 * openers do.
 */
public class RingtoneAdCallback implements AdmobAdsModule.InterstitialCallback {
    private final String tag = "RingtoneAdCallback";
    private final BaseActivity activity;
    private final App app;
    private final String url;
    private final String thumbUrl;
    private final String title;

    /**
     * Only the values needed for the download and the payload are kept; url is stored as given and
     * expanded through getFullUrl only for the download.
     */
    public RingtoneAdCallback(Router router, BaseActivity activity, App app, String url, String thumbUrl, String title) {
        this.activity = activity;
        this.app = app;
        this.url = url;
        this.thumbUrl = thumbUrl;
        this.title = title;
    }

    @Override
    public void onComplete(boolean isAdShown) {
        activity.showLoading();
        CommonUtils utils = AppContainer.getInstance().getCommonUtils();
        utils.downloadFile(activity, app, utils.getFullUrl(activity, url), new FileCallback<File>() {
            @Override
            public void onSuccess(File file) {
                activity.hideLoading();
                // A null, missing, unreadable or zero-length file counts as failed and shows the
                // offline text, so the ringtone screen never opens on nothing.
                if (file == null || !file.exists() || !file.canRead() || file.length() <= 0) {
                    activity.showMessage(Gravity.CENTER, activity.getString(R.string.offline));
                    return;
                }
                MediaPayload payload = new MediaPayload();
                payload.setTitle(title);
                payload.setUrl(url);
                payload.setThumbUrl(thumbUrl);
                // The payload holds both addresses: the local path is what the screen plays, and
                // url stays the unexpanded address passed in.
                payload.setFilePath(file.getAbsolutePath());
                Intent intent = new Intent(activity, RingtoneActivity.class);
                intent.putExtra("BUNDLE_KEY_APP", app);
                intent.putExtra("PAYLOAD", payload);
                activity.startActivity(intent);
            }

            @Override
            public void onError(String message, Throwable throwable) {
                activity.hideLoading();
                // The throwable goes to the log; the user sees only the generic text, not the
                // callback's message.
                AppContainer.getInstance().getLogger().error(tag, "ringtone download failed", throwable);
                activity.showMessage(Gravity.CENTER, activity.getString(R.string.something_went_wrong));
            }
        });
    }
}
