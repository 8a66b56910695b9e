/*
 * Groups helpers that screens use for downloads, sharing, tag checks, background images,
 * downloadable fonts, fragment swaps and the exit prompt. Download and share methods first check
 * the storage permission. If it is missing, they hand a callback to activity.requestPermission and
 * return, and the callback's grant branch calls the same method again with the same arguments.
 * Sharing builds a ShareItem and passes it to the common utils share call. The ShareItem carries a
 * content Uri for a saved logo, a content Uri for the launcher icon, or plain text. The only
 * instance state is a cached display density and a lazily started font handler; some methods reach
 * this helper through AppContainer instead of through this instance.
 */
package com.google.android.branddesign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evdenia.base.listeners.PermissionCallback;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AppFlowHelper {
    /**
     * Log tag used by every logger call in this class.
     */
    private final String tag;
    Context context;
    /**
     * Null until the first dpToPx call, which stores the density of the context passed then; later
     * calls reuse that value.
     */
    private Float density;
    /**
     * Null until getFontsHandler first runs; requestFont in loadFont is given this handler for the
     * font fetch.
     */
    private Handler fontsHandler;

    public AppFlowHelper(Context context) {
        super();
        this.tag = "AppFlowModule";
        this.fontsHandler = null;
        this.context = context;
    }

    /**
     * The first call starts a background thread named "fonts" and wraps its looper in a Handler.
     * Later calls return that same handler, so every font request shares one thread.
     */
    private Handler getFontsHandler() {
        if (fontsHandler == null) {
            HandlerThread handlerThread = new HandlerThread("fonts");
            handlerThread.start();
            fontsHandler = new Handler(handlerThread.getLooper());
        }
        return fontsHandler;
    }

    /**
     * With the storage permission held, enqueues a system download into the public Downloads
     * folder and registers a completion receiver. Without it, passes request code 102 and a
     * callback to requestPermission. On grant, the callback repeats the whole call; on denial, it
     * shows the prompt text as a long toast.
     */
    @SuppressLint({"Range"})
    public void downloadFile(BaseActivity activity, String url, String fileName,
                             String fileTitle, String fileDescription) {
        boolean permission = false;
        if (ContextCompat.checkSelfPermission(activity, activity.getStoragePermission()) == PackageManager.PERMISSION_GRANTED) {
            permission = true;
        } else {
            activity.requestPermission(activity, 102, activity.getResources().getString(R.string.please_provide_permission_to_download_file), new PermissionCallback() {
                @Override
                public void onResult(boolean isGranted, int requestCode) {
                    if (isGranted) {
                        downloadFile(activity, url, fileName, fileTitle, fileDescription);
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.please_provide_permission_to_download_file), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        // After a permission request this call ends without downloading. The download happens only
        // in the repeated call made by the grant callback.
        if (!permission) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileTitle);
        request.setDescription(fileDescription);
        // The notification stays up after the download finishes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // The id returned by enqueue is kept final so the receiver below can compare incoming
        // broadcasts against it.
        final long downloadId = ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        Toast.makeText(activity, activity.getResources().getString(R.string.downloading), Toast.LENGTH_SHORT).show();
        // The filter matches every completed-download broadcast: only this download's one is
        // announced, naming this call's fileName, and the receiver is then removed. It is held by
        // the application, so leaving the screen does not drop it.
        final Context appContext = activity.getApplicationContext();
        BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the id extra reads as -1, which never equals an enqueued
                // download id, so such broadcasts are ignored too.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                // Unregistering must use the same appContext that registered the receiver; using a
                // different context would throw IllegalArgumentException.
                appContext.unregisterReceiver(this);
                Toast.makeText(activity, activity.getResources().getString(R.string.file_downloading_complete, fileName), Toast.LENGTH_SHORT).show();
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The RECEIVER_EXPORTED flag argument exists from API 33; older releases only offer the
        // two-argument registerReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(onDownloadComplete, filter, Context.RECEIVER_EXPORTED);
        } else {
            appContext.registerReceiver(onDownloadComplete, filter);
        }
    }

    /**
     * Multiplies dp by the cached density and truncates toward zero. For example, at density
     * 2.625, 10 dp gives 26.25, returned as 26, and -3 dp at density 1.5 gives -4. A context
     * passed after the first call does not change the density used.
     */
    public int dpToPx(int dp, Context context) {
        if (this.density == null) {
            this.density = context.getResources().getDisplayMetrics().density;
        }
        return (int) (this.density * dp);
    }

    /**
     * Only the positive choice acts: it calls finishAndRemoveTask, which finishes the activity's
     * task and drops it from the recents list. The negative and neutral callbacks do nothing.
     */
    public void confirmExit(BaseActivity activity) {
        ConfirmationDialog.show(activity, activity.getResources().getString(R.string.do_you_want_to_exit), activity.getResources().getString(R.string.no), activity.getResources().getString(R.string.yes), null, new ConfirmationDialogListener() {
            @Override
            public void onNegative(DialogFragment dialog) {
                //no impl
            }

            @Override
            public void onPositive(DialogFragment dialog) {
                activity.finishAndRemoveTask();
            }

            @Override
            public void onNeutral(DialogFragment dialog) {
                //no impl
            }
        });
    }

    /**
     * Returns the app's tiny URL, untrimmed, when it has a non-space character. A null app, a null
     * URL or a blank one such as "  " falls back to the store details link built from this
     * package's name.
     */
    public String getAppLink(BaseActivity activity, App app) {
        if (app != null && app.getTinyUrl() != null && app.getTinyUrl().trim().length() > 0) {
            return app.getTinyUrl();
        }
        return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }

    /**
     * A null app or null tags yields a one-element list holding "PHOTOFRAME". That list comes from
     * Arrays.asList, so it is fixed-size and rejects add or remove.
     */
    public List<String> getAppTags(App app) {
        if (app != null && app.getTags() != null) {
            return app.getTags();
        }
        return Arrays.asList("PHOTOFRAME".split(","));
    }

    /**
     * Returns null for null input and the application context for any non-activity context. An
     * activity that is finishing or destroyed is swapped for the application context, because
     * Glide.with rejects a destroyed activity.
     */
    public Context getSafeContext(Context context) {
        if (context == null) {
            return null;
        }
        if (!(context instanceof Activity)) {
            return context.getApplicationContext();
        }
        Activity activity = (Activity) context;
        return (activity.isDestroyed() || activity.isFinishing()) ? context.getApplicationContext() : activity;
    }

    /**
     * Blank-checks the trimmed value but splits the untrimmed one on the literal "<>".
     * String.split drops trailing empty parts, so "a<>b<>" gives ["a","b"] and " a<>b" gives ["
     * a","b"]. Null or blank input returns null, not an empty array.
     */
    public String[] getImageUuids(App app) {
        if (app != null && app.getImgUuids() != null && app.getImgUuids().trim().length() > 0) {
            return app.getImgUuids().split("<>");
        }
        return null;
    }

    /**
     * A null menu or null tags gives Collections.emptyList, which is immutable.
     */
    public List<String> getMenuTags(Menu menu) {
        if (menu != null && menu.getTags() != null) {
            return menu.getTags();
        }
        return Collections.emptyList();
    }

    /**
     * Same split and null rules as getImageUuids, applied to the quote uuids.
     */
    public String[] getQuoteUuids(App app) {
        if (app != null && app.getQuoteUuids() != null && app.getQuoteUuids().trim().length() > 0) {
            return app.getQuoteUuids().split("<>");
        }
        return null;
    }

    /**
     * A null section or null tags gives an immutable empty list.
     */
    public List<String> getSectionTags(Section section) {
        if (section != null && section.getTags() != null) {
            return section.getTags();
        }
        return Collections.emptyList();
    }

    /**
     * True only when the value exists and, after trim, has at least one character. A null app, a
     * null value or "   " gives false.
     */
    public boolean hasLikeSectionTypes(App app) {
        return (app == null || app.getLikeEnabledSectionTypes() == null || app.getLikeEnabledSectionTypes().trim().length() <= 0) ? false : true;
    }

    /**
     * Likes are enabled for a section when it carries the exact tag "LIKES". The check goes
     * through the shared AppContainer helper, not this instance.
     */
    public boolean isLikeEnabled(Context context, Section section) {
        return section != null && AppContainer.getInstance().getAppFlowHelper().hasSectionTag(section, "LIKES");
    }

    /**
     * True when the installer package name contains the store's installer id as a substring; both
     * the name and the result are logged. Any Throwable from the lookup is swallowed and leaves
     * the result false, as does a null or empty installer name.
     */
    public boolean isInstalledFromStore(Context context) {
        boolean b = false;
        try {
            String s = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            AppContainer.getInstance().getLogger().log(tag, "installer:" + s);
            if (!TextUtils.isEmpty(s) && s.indexOf("com.android.vending") != -1) {
                b = true;
            }
        } catch (Throwable exception) {
        }
        AppContainer.getInstance().getLogger().log(tag, "isStoreVersion:" + b);
        return b;
    }

    public boolean hasAppTag(App app, String tagName) {
        // This null check matters: getAppTags(null) returns the default ["PHOTOFRAME"] list, so
        // without it hasAppTag(null, "PHOTOFRAME") would return true. Matching is exact and
        // case-sensitive through List.contains.
        if (app != null) {
            return getAppTags(app).contains(tagName);
        }
        return false;
    }

    public boolean hasMenuTag(Menu menu, String tagName) {
        // A null menu gives false; otherwise this is an exact, case-sensitive match against the
        // menu's tags.
        if (menu != null) {
            return getMenuTags(menu).contains(tagName);
        }
        return false;
    }

    public boolean hasSectionTag(Section section, String tagName) {
        // A null section gives false; otherwise this is an exact, case-sensitive match against the
        // section's tags.
        if (section != null) {
            return getSectionTags(section).contains(tagName);
        }
        return false;
    }

    /**
     * This must run before setContentView, or Android throws.
     */
    public void removeTitleBar(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Shares an app link, attaching the app logo when it can be loaded and the launcher icon
     * otherwise, through shareWithLauncherIcon. The permission flow matches downloadFile, using
     * request code 102 and repeating the call on grant.
     */
    public void shareApp(final BaseActivity activity, final App app, final boolean fromPermission) {
        // The event is logged before the permission check, so a share that first needs permission
        // logs it twice: once now and once in the repeated call.
        AppContainer.getInstance().getAnalytics().logEvent(activity, "Home->share app", "Id=11447846-6fca-11eb-ae6e-005056910262");
        boolean permission = false;
        String permissionName = activity.getStoragePermission();
        if (ContextCompat.checkSelfPermission(activity, permissionName) == PackageManager.PERMISSION_GRANTED) {
            permission = true;
        } else {
            activity.requestPermission(activity, 102, activity.getString(R.string.please_provide_permission_to_share_app_details, "Luxury Photo Frames Editor: DP & Dual Frames"), new PermissionCallback() {
                @Override
                public void onResult(boolean isGranted, int requestCode) {
                    if (isGranted) {
                        shareApp(activity, app, fromPermission);
                    } else {
                        activity.showMessage(Gravity.CENTER_VERTICAL, activity.getString(R.string.please_provide_permission_to_share_app_details, "Luxury Photo Frames Editor: DP & Dual Frames"));
                    }
                }
            });
        }
        if (!permission) {
            return;
        }
        // The message body embeds the result of getAppLink, so it carries the tiny URL when one is
        // set and the store link otherwise.
        final String body = activity.getString(R.string.i_just_found_this_usefully_app_you_can_download_this_app_from_here, "Luxury Photo Frames Editor: DP & Dual Frames", getAppLink(activity, app));
        if (ContextCompat.checkSelfPermission(activity, permissionName) == PackageManager.PERMISSION_GRANTED) {
            try {
                // If the app has a logo, the loading indicator is shown before its URL is resolved
                // and hidden on each branch of that path. With no logo, the launcher icon is used
                // directly and no indicator is shown.
                if (app != null && app.getLogo() != null) {
                    activity.showLoading();
                    String logoUrl = AppContainer.getInstance().getCommonUtils().getFullUrl(activity, app.getLogo());
                    if (logoUrl != null) {
                        AppContainer.getInstance().getCommonUtils().loadBitmap(activity, logoUrl, new FileCallback<Bitmap>() {
                            // The saved logo file becomes a content Uri through FileUriHelper.
                            // When that Uri is null, this returns without sharing and without a
                            // text fallback.
                            private void shareImage(BaseActivity activity, boolean fromPermission, String subject, String body, App app, File file) {
                                Uri uri = FileUriHelper.getUriForFile(activity, file);
                                if (uri == null) {
                                    return;
                                }
                                ShareItem shareItem = new ShareItem(activity.getString(R.string.share_app), subject, body, uri.toString(), "image/*", null, null);
                                AppContainer.getInstance().getCommonUtils().share(activity, app, shareItem);
                            }

                            @Override
                            public void onSuccess(Bitmap logoBitmap) {
                                activity.hideLoading();
                                // The share happens only in saveBitmap's callback, after the PNG
                                // file exists, because the ShareItem needs that file's Uri.
                                AppContainer.getInstance().getCommonUtils().saveBitmap(activity, logoBitmap, Bitmap.CompressFormat.PNG,
                                        file -> shareImage(activity, fromPermission, "Luxury Photo Frames Editor: DP & Dual Frames", body, app, file));
                            }

                            @Override
                            public void onError(String id, Throwable exception) {
                                activity.hideLoading();
                                // Without the logo the app is shared with its launcher icon
                                shareWithLauncherIcon(activity, app, body);
                            }
                        });
                    } else {
                        activity.hideLoading();
                        shareWithLauncherIcon(activity, app, body);
                    }
                } else {
                    shareWithLauncherIcon(activity, app, body);
                }
            } catch (NullPointerException e) {
                AppContainer.getInstance().getLogger().log(tag, "Exception::" + e.getMessage() + ", " + e.getCause());
            }
        }
    }

    /**
     * Shares the app with the bundled launcher icon, or as plain text when that cannot be saved.
     */
    private void shareWithLauncherIcon(BaseActivity activity, App app, String body) {
        // Stays true only when the launcher bitmap cannot be turned into a Uri; then the same
        // subject and body are shared as text/plain.
        boolean shareAsText = true;
        Bitmap imageBitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.launcher);
        Uri imageUri = AppContainer.getInstance().getCommonUtils().getImageUri(activity, imageBitmap);
        if (imageUri != null) {
            ShareItem shareItem = new ShareItem(activity.getString(R.string.share_app), "Luxury Photo Frames Editor: DP & Dual Frames", body, imageUri.toString(), "image/*", null, null);
            AppContainer.getInstance().getCommonUtils().share(activity, app, shareItem);
            shareAsText = false;
        } else {
            AppContainer.getInstance().getLogger().log(tag, "imageUri is null");
        }
        if (shareAsText) {
            ShareItem shareItem = new ShareItem(activity.getString(R.string.share_app), "Luxury Photo Frames Editor: DP & Dual Frames", body, null, "text/plain", null, null);
            AppContainer.getInstance().getCommonUtils().share(activity, app, shareItem);
        }
    }

    /**
     * Builds a query string from fontName and asks the Google Play services font provider for that
     * typeface. The outcome goes to callback as (true, typeface) or (false, null), and a null
     * callback drops it. The failure reason code is not passed on.
     */
    public void loadFont(BaseActivity activity, String fontName, final FontQuery.Callback callback) {
        String query = new FontQuery(fontName).build();
        FontsContractCompat.FontRequestCallback requestCallback = new FontsContractCompat.FontRequestCallback() {
            @Override
            public void onTypefaceRequestFailed(int reason) {
                if (callback != null) {
                    callback.onFontLoaded(false, null);
                }
            }

            @Override
            public void onTypefaceRetrieved(Typeface typeface) {
                if (callback != null) {
                    callback.onFontLoaded(true, typeface);
                }
            }
        };
        // The provider authority, the package and the certificate array together identify the font
        // provider that FontsContractCompat will accept.
        FontsContractCompat.requestFont(activity, new FontRequest("com.google.android.gms.fonts", "com.google.android.gms", query, R.array.com_google_android_gms_fonts_certs), requestCallback, getFontsHandler());
    }

    /**
     * A non-blank background URL is resolved and loaded with Glide straight into the view. The
     * default color is applied only when the URL is null or blank. If the full URL or a safe
     * context comes back null, the method returns and the view keeps its current background.
     */
    public void setAppBackground(final View view, BaseActivity activity, App app) {
        if (app != null && app.getBgImageUrl() != null && app.getBgImageUrl().trim().length() > 0) {
            String imageUrl = AppContainer.getInstance().getCommonUtils().getFullUrl(activity, app.getBgImageUrl());
            if (imageUrl != null) {
                // When the activity is finishing or destroyed, this yields the application
                // context, so the Glide request then follows the application's lifecycle instead
                // of the screen's.
                Context safeContext = AppContainer.getInstance().getAppFlowHelper().getSafeContext(activity);
                if (safeContext != null) {
                    // CustomTarget built without a size loads the image at its original size.
                    Glide.with(safeContext).load(imageUrl).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            //no impl
                        }

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            view.setBackground(resource);
                        }
                    });
                    return;
                }
                return;
            }
            return;
        }
        view.setBackgroundColor(activity.getResources().getColor(R.color.menus_list_bg_color));
    }

    /**
     * Same flow as setAppBackground, driven by a raw URL string, with section_bg_color as the
     * fallback.
     */
    public void setSectionBackground(final View view, BaseActivity activity, String bgImageUrl) {
        if (bgImageUrl != null && bgImageUrl.trim().length() > 0) {
            String imageUrl = AppContainer.getInstance().getCommonUtils().getFullUrl(activity, bgImageUrl);
            if (imageUrl != null) {
                Context safeContext = AppContainer.getInstance().getAppFlowHelper().getSafeContext(activity);
                if (safeContext != null) {
                    Glide.with(safeContext).load(imageUrl).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            //no impl
                        }

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            view.setBackground(resource);
                        }
                    });
                    return;
                }
                return;
            }
            return;
        }
        view.setBackgroundColor(activity.getResources().getColor(R.color.section_bg_color));
    }

    /**
     * Same flow as setAppBackground, driven by the menu's URL, with sections_list_bg_color as the
     * fallback.
     */
    public void setMenuBackground(final View view, BaseActivity activity, Menu menu) {
        if (menu != null && menu.getBgImageUrl() != null && menu.getBgImageUrl().trim().length() > 0) {
            String imageUrl = AppContainer.getInstance().getCommonUtils().getFullUrl(activity, menu.getBgImageUrl());
            if (imageUrl != null) {
                Context safeContext = AppContainer.getInstance().getAppFlowHelper().getSafeContext(activity);
                if (safeContext != null) {
                    Glide.with(safeContext).load(imageUrl).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            //no impl
                        }

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            view.setBackground(resource);
                        }
                    });
                    return;
                }
                return;
            }
            return;
        }
        view.setBackgroundColor(activity.getResources().getColor(R.color.sections_list_bg_color));
    }

    /**
     * Shares an audio reference. Image order: given imageUrl, then app logo, then launcher icon,
     * then plain text. Every ShareItem here carries the extra argument 1 and the share_audio_in
     * text as its title.
     */
    public void shareAudio(final BaseActivity activity, final App app, final String uuid, String imageUrl) {
        // The event id string has the uuid appended directly, so each shared sound logs a distinct
        // value, and a grant-triggered repeat call logs it again.
        AppContainer.getInstance().getAnalytics().logEvent(activity, "Home->share app", "Id=11447846-6fca-11eb-ae6e-005056910262Share sound file" + uuid);
        boolean permission = false;
        String permissionName = activity.getStoragePermission();
        if (ContextCompat.checkSelfPermission(activity, permissionName) == PackageManager.PERMISSION_GRANTED) {
            permission = true;
        } else {
            activity.requestPermission(activity, 102, activity.getString(R.string.please_provide_permission_to_share_media_link, uuid), new PermissionCallback() {
                @Override
                public void onResult(boolean isGranted, int requestCode) {
                    if (isGranted) {
                        shareAudio(activity, app, uuid, imageUrl);
                    } else {
                        activity.showMessage(Gravity.CENTER_VERTICAL, activity.getString(R.string.please_provide_permission_to_share_media_link, uuid));
                    }
                }
            });
        }
        if (!permission) {
            return;
        }
        final String body = activity.getString(R.string.hey_checkout_audio_in_mobile_app_you_can_download_this_app_from_here, uuid, "Luxury Photo Frames Editor: DP & Dual Frames", getAppLink(activity, app));
        final String subject = activity.getString(R.string.checkout_audio_in_mobile_application, uuid, "Luxury Photo Frames Editor: DP & Dual Frames");
        final String title = activity.getString(R.string.share_audio_in, uuid, "Luxury Photo Frames Editor: DP & Dual Frames");
        // Starts true and is cleared only when an image share is made or an async load is started.
        // For example, with no imageUrl, a null app and a null launcher Uri, it stays true and the
        // text share below runs.
        boolean shareAsText = true;
        if (ContextCompat.checkSelfPermission(activity, permissionName) == PackageManager.PERMISSION_GRANTED) {
            try {
                // A null, empty or whitespace-only imageUrl skips to the logo or launcher choice.
                // Any other value is resolved and loaded as the share image.
                if (imageUrl == null || imageUrl.trim().length() <= 0) {
                    if (app == null || app.getLogo() == null) {
                        Bitmap imageBitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.launcher);
                        Uri imageUri = AppContainer.getInstance().getCommonUtils().getImageUri(activity, imageBitmap);
                        if (imageUri != null) {
                            ShareItem shareItem = new ShareItem(title, subject, body, imageUri.toString(), "image/*", null, null, 1);
                            AppContainer.getInstance().getCommonUtils().share(activity, app, shareItem);
                            shareAsText = false;
                        } else {
                            AppContainer.getInstance().getLogger().log(tag, "imageUri is null");
                        }
                    } else {
                        // Cleared before the async load starts, so a failed logo load does not
                        // fall back to text; a logo without a full URL does.
                        shareAsText = false;
                        activity.showLoading();
                        String logoUrl = AppContainer.getInstance().getCommonUtils().getFullUrl(activity, app.getLogo());
                        if (logoUrl != null) {
                            AppContainer.getInstance().getCommonUtils().loadBitmap(activity, logoUrl, new FileCallback<Bitmap>() {
                                private void shareImage(BaseActivity activity, String title, String subject, String body, App app, File file) {
                                    Uri uri = FileUriHelper.getUriForFile(activity, file);
                                    // When the saved file yields no Uri, nothing is shared from
                                    // this callback.
                                    if (uri != null) {
                                        ShareItem shareItem = new ShareItem(title, subject, body, uri.toString(), "image/*", null, null, 1);
                                        AppContainer.getInstance().getCommonUtils().share(activity, app, shareItem);
                                    }
                                }

                                @Override
                                public void onSuccess(Bitmap resource) {
                                    activity.hideLoading();
                                    AppContainer.getInstance().getCommonUtils().saveBitmap(activity, resource, Bitmap.CompressFormat.PNG,
                                            file -> shareImage(activity, title, subject, body, app, file));
                                }

                                @Override
                                public void onError(String id, Throwable exception) {
                                    // Only hides the indicator. The text fallback below has
                                    // already been skipped, because the flag was cleared before
                                    // the load started.
                                    activity.hideLoading();
                                }
                            });
                        } else {
                            activity.hideLoading();
                            // Re-enables the text fallback, so a logo whose full URL cannot be
                            // built is still shared as text by the final block.
                            shareAsText = true;
                        }
                    }
                } else {
                    // No progress is shown on this path, although shareImage and onError both
                    // hide it.
                    shareAsText = false;
                    String fullImageUrl = AppContainer.getInstance().getCommonUtils().getFullUrl(activity, imageUrl);
                    if (fullImageUrl != null) {
                        AppContainer.getInstance().getCommonUtils().loadBitmap(activity, fullImageUrl, new FileCallback<Bitmap>() {
                            private void shareImage(BaseActivity activity, String title, String subject, String body, App app, File file) {
                                Uri uri = FileUriHelper.getUriForFile(activity, file);
                                if (uri != null) {
                                    ShareItem shareItem = new ShareItem(title, subject, body, uri.toString(), "image/*", null, null, 1);
                                    AppContainer.getInstance().getCommonUtils().share(activity, app, shareItem);
                                }
                                activity.hideLoading();
                            }

                            @Override
                            public void onSuccess(Bitmap resource) {
                                AppContainer.getInstance().getCommonUtils().saveBitmap(activity, resource, Bitmap.CompressFormat.PNG,
                                        file -> shareImage(activity, title, subject, body, app, file));
                            }

                            @Override
                            public void onError(String id, Throwable exception) {
                                activity.hideLoading();
                            }
                        });
                    }
                }
            } catch (NullPointerException e) {
                AppContainer.getInstance().getLogger().log(tag, "Exception::" + e.getMessage() + ", " + e.getCause());
            }
        }
        // Runs before any async load finishes. For those paths the flag is false, so text and
        // image are not both shared.
        if (shareAsText) {
            ShareItem shareItem = new ShareItem(title, subject, body, null, "text/plain", null, null, 1);
            AppContainer.getInstance().getCommonUtils().share(activity, app, shareItem);
        }
    }

    /**
     * Commits only while the activity is neither finishing nor destroyed. The fragment is tagged
     * with its class name, so findFragmentByTag with that name finds it. A later replace with the
     * same class reuses the tag.
     */
    public void replaceFragment(AppCompatActivity activity, int containerId, Fragment fragment) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.setReorderingAllowed(true);
            ft.replace(containerId, fragment, fragment.getClass().getName());
            // Allows a screen that is stopped (left while loading) to be placed; it shows on return.
            ft.commitAllowingStateLoss();
            return;
        }
        // On a finishing or destroyed activity, nothing is committed; only this line is logged.
        AppContainer.getInstance().getLogger().log(tag, "Fragment manager destroyed");
    }

}
