package com.evdenia.features.menu;

import android.content.Intent;
import android.net.Uri;

import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.AppLink;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.ContentRepository;
import com.google.android.branddesign.Router;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the app links of one page type (promoted, similar or all) from the content server and
 * opens an app's store page when its row is tapped.
 */
public class AppLinksPresenter {
    private final String tag = "AppLinksPresenter";
    private final BaseActivity activity;
    private final AppLinksView view;
    private final AppPromotionPageType pageType;

    public AppLinksPresenter(BaseActivity activity, AppLinksView view, AppPromotionPageType pageType) {
        this.activity = activity;
        this.view = view;
        // A page opened without its type shows all apps.
        this.pageType = pageType == null ? AppPromotionPageType.ALL : pageType;
    }

    /**
     * Fetches the page's links ("appLinks" whose type is the page type's name), sorted by
     * position, and hands them to the view on the main thread.
     */
    public void loadAppLinks() {
        ContentRepository.getInstance().fetchAppLinks(activity, pageType.name(), (items, error) -> {
            if (error != null) {
                AppContainer.getInstance().getLogger().warn(tag, "app links: " + error);
            }
            List<AppLink> list = items == null ? new ArrayList<>() : new ArrayList<>(items);
            Collections.sort(list);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                view.showAppLinks(list);
            }
        });
    }

    /**
     * Opens the app's store page: by package name when it has one, else its store URL in any app
     * that can show it.
     */
    public void onAppLinkClick(App app, AppLink appLink) {
        AppContainer.getInstance().getAnalytics().logEvent(activity, "AppLinks->open app", "Id=" + appLink.getUuid());
        String packageName = appLink.getPackageName();
        if (packageName != null && packageName.trim().length() > 0) {
            Router.getInstance().openPlayStore(activity, packageName.trim());
            return;
        }
        String url = AppContainer.getInstance().getCommonUtils().getFullUrl(activity, appLink.getStoreUrl());
        if (url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            activity.showMessage("Content not supported on your device.");
        } else {
            activity.startActivity(intent);
        }
    }
}
