package com.evdenia.features.aboutus;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.SocialMediaLink;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.ContentRepository;
import com.google.android.branddesign.Router;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the app's social media links ("socialLinks" of the app) and opens a tapped one.
 */
public class AboutUsPresenter {
    private final String logTag = "AboutUsPresenter";
    private final BaseActivity activity;
    private final AboutUsView view;

    public AboutUsPresenter(BaseActivity activity, AboutUsView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Fetches the links of app sorted by position and hands them to the view on the main thread.
     */
    public void loadLinks(App app) {
        ContentRepository.getInstance().fetchSocialLinks(activity, app.getUuid(), (items, error) -> {
            if (error != null) {
                AppContainer.getInstance().getLogger().warn(logTag, "social links: " + error);
            }
            List<SocialMediaLink> list = items == null ? new ArrayList<>() : new ArrayList<>(items);
            Collections.sort(list);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                view.showLinks(list);
            }
        });
    }

    /**
     * Opens the link in the app that handles it (browser, social media app); when no app can,
     * it opens in the app's own browser screen.
     */
    public void openLink(View anchorView, App app, SocialMediaLink link) {
        if (anchorView != null) {
            AppContainer.getInstance().getCommonUtils().performClickEffect(anchorView, 5);
        }
        String url = AppContainer.getInstance().getCommonUtils().getFullUrl(activity, link.getUrl());
        if (url == null) {
            activity.showMessage(activity.getString(com.evdenia.luxuryphotoframes.R.string.something_went_wrong));
            return;
        }
        AppContainer.getInstance().getAnalytics().logEvent(activity, "AboutUs->open link", "Id=" + link.getUuid());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Router.getInstance().openChildScreen(activity, app, null, link.getTitle(), url);
        }
    }
}
