/*
 * Shows a preview of one shared item (a picture from a local URI or a web URL, or plain text) with
 * buttons that hand it to other apps, download it, or set it as a picture. onCreate binds the
 * views and readExtras fills app, menu, section and payload from the intent. setupViews then hides
 * each button whose target package is not installed or whose data is missing. A click maps the
 * button to a numeric action id. shareByAction builds a send or attach intent from payload and
 * wraps it in a chooser, which may be pinned to one package. startShare launches that chooser once
 * storage permission is held, asking for the permission first otherwise.
 */
package com.evdenia.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.Router;
import com.google.android.branddesign.ShareItem;
import com.evdenia.base.listeners.PermissionCallback;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;
import com.evdenia.services.flow.SectionType;
import com.evdenia.widget.localgallery.LocalGalleryGridActivity;

public class ShareContentActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "ShareContentActivity";
    private App app = null;
    private Menu menu = null;
    private Section section = null;
    /**
     * Never null after readExtras, because a missing extra is replaced by an empty ShareItem; the
     * rest of the class calls its getters without checking.
     */
    ShareItem payload;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.ImageView_preview) ImageView ImageView_preview;
    @BindView(R.id.TextView_preview) TextView TextView_preview;
    @BindView(R.id.fabWhataapp)
    FloatingActionButton fabWhataapp;
    @BindView(R.id.fabFacebook)
    FloatingActionButton fabFacebook;
    @BindView(R.id.fabInstagram)
    FloatingActionButton fabInstagram;
    @BindView(R.id.fabShare)
    FloatingActionButton fabShare;
    @BindView(R.id.fabDownload)
    FloatingActionButton fabDownload;
    @BindView(R.id.fabSetAs)
    FloatingActionButton fabSetAs;

    /**
     * Set once in setupViews: a package counts as installed when the package manager returns a
     * launch intent for it. buildChooser reads these flags to decide which package, if any, the
     * share is pinned to.
     */
    boolean hasWhatsApp, hasWhatsAppBusiness, hasFacebook, hasFacebookLite, hasInstagram;

    /**
     * Read from the extras with an empty default, but the toolbar title comes from getScreenTitle,
     * which uses payload instead.
     */
    private String screenTitle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_content);
        // Must follow setContentView so the bound views exist, and must precede setupViews, which
        // uses them.
        ButterKnife.bind(this);
        // Runs before setupViews because setupViews reads payload for the title, the preview and
        // which buttons to show.
        readExtras();
        setupToolbar(toolbar);
        setupViews();
    }

    @Override
    public String getScreenTitle() {
        // Falls back to the share_via string when the payload has no title, for example an empty
        // payload created by readExtras.
        return payload != null && payload.getTitle() != null?payload.getTitle():getString(R.string.share_via);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            handleBackPress();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void readExtras(){
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            AppContainer.getInstance().getLogger().debug(TAG, "Bundle is null");
        }else {
            app =  extras.getParcelable("BUNDLE_KEY_APP");
            menu = extras.getParcelable("BUNDLE_KEY_MENU");
            section = extras.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
            screenTitle = extras.getString("BUNDLE_KEY_SCREEN_TITLE", "");
            payload = extras.getParcelable("PAYLOAD");
        }
        // Also runs when the bundle exists but has no PAYLOAD entry, so every path leaves payload
        // non-null.
        if (payload == null){
            AppContainer.getInstance().getLogger().debug(TAG, "payload is null");
            payload = new ShareItem();
        }
    }

    /**
     * The creations grid opened on the way back replaces the one already open below, together
     * with the screens above it, so the back stack holds one grid.
     */
    @Override
    public void startActivity(Intent intent) {
        // Only intents that name a component are checked; implicit intents such as the chooser
        // from startShare pass through unchanged.
        if (intent.getComponent() != null && LocalGalleryGridActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        super.startActivity(intent);
    }

    // Private methods
    private void handleBackPress() {
        // The source section is carried as a string and compared with the enum constant's name.
        // Only shares started from the creations gallery reopen that gallery, and the default back
        // handling still runs afterwards, closing this screen.
        if (payload != null && payload.getSourceSection() != null && payload.getSourceSection().equals(SectionType.SECTION_YOUR_CREATIONS_GALLERY.name())) {
            Router.getInstance().openLocalGallery(this, app);
        }
        super.onBackPressed();
    }

    private void setupViews(){
        TextView_preview.setMovementMethod(new ScrollingMovementMethod());
        fabWhataapp.setOnClickListener(this);
        fabFacebook.setOnClickListener(this);
        fabInstagram.setOnClickListener(this);
        fabShare.setOnClickListener(this);
        fabDownload.setOnClickListener(this);
        fabSetAs.setOnClickListener(this);

        PackageManager packageManager = getPackageManager();
        // Each of the first two buttons is satisfied by either of two packages, so each one stays
        // visible if at least one of its packages is installed.
        hasWhatsApp = packageManager.getLaunchIntentForPackage("com.whatsapp") != null;
        hasWhatsAppBusiness = packageManager.getLaunchIntentForPackage("com.whatsapp.w4b") != null;
        hasFacebook = packageManager.getLaunchIntentForPackage("com.facebook.katana") != null;
        hasFacebookLite = packageManager.getLaunchIntentForPackage("com.facebook.lite") != null;
        hasInstagram = packageManager.getLaunchIntentForPackage("com.instagram.android") != null;

        if (!hasWhatsApp && !hasWhatsAppBusiness){
            fabWhataapp.setVisibility(View.GONE);
        }
        if (!hasFacebook && !hasFacebookLite){
            fabFacebook.setVisibility(View.GONE);
        }
        if (!hasInstagram){
            fabInstagram.setVisibility(View.GONE);
        }

        getSupportActionBar().setTitle(getScreenTitle());
        AppContainer.getInstance().getLogger().debug(TAG, "payload:" + payload);
        AppContainer.getInstance().getAdsModule().showNativeAd((LinearLayout) findViewById(R.id.LinearLayout_adViewContainer), 10000, AdmobAdsModule.NativeAdSize.MEDIUM);

        // With no web URL there is nothing to download. The preview then uses the local URI if
        // there is one; otherwise it shows the payload text in the scrollable text view and makes
        // the image INVISIBLE, so it keeps its space.
        if (payload.getWebUrl() == null || payload.getWebUrl().trim().length() == 0){
            fabDownload.setVisibility(View.GONE);
            if (payload.getLocalUri() != null){
                Uri screenshotUri = Uri.parse(payload.getLocalUri());
                // Decoded off the main thread, and scaled to the preview.
                Glide.with(this).load(screenshotUri).fitCenter().into(ImageView_preview);
            }else{
                TextView_preview.setVisibility(View.VISIBLE);
                ImageView_preview.setVisibility(View.INVISIBLE);
                TextView_preview.setText(payload.getText());
            }
        } else{
            if (ImageView_preview != null && payload.getWebUrl() != null && payload.getWebUrl().trim().length() > 0) {
                // The image loads only when getSafeContext returns a context.
                // DiskCacheStrategy.ALL keeps both the fetched and the resized image on disk, so
                // reopening the same URL can skip the network.
                Context context = AppContainer.getInstance().getAppFlowHelper().getSafeContext(this);
                if (context != null) {
                    Glide.with(context).load(payload.getWebUrl()).placeholder(R.drawable.placeholder).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ImageView_preview);
                }
            } else {
                AppContainer.getInstance().getLogger().debug(TAG, "ImageView_preview or payload.getWebUrl() is null");
            }
        }

        // Set As needs a local file, and it is hidden when sharing the app (its logo is no picture
        // to set).
        if (payload.getLocalUri() == null || payload.getLocalUri().trim().length() == 0 || getString(R.string.share_app).equals(payload.getTitle())){
            fabSetAs.setVisibility(View.GONE);
        }

        // A restriction flag of 1 hides download and Set As whatever the checks above decided,
        // leaving only the share buttons.
        if (payload != null && payload.getRestrictionFlag() == 1){
            fabDownload.setVisibility(View.GONE);
            fabSetAs.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Action ids: 0 opens an unpinned chooser, 1 to 3 pin the share to a detected package, and
        // 5 builds a Set As intent. Download does not share, so it returns before shareByAction,
        // and an unknown view id does nothing.
        int actionId;
        switch (v.getId()){
            case R.id.fabWhataapp:
                actionId = 1;
                break;
            case R.id.fabFacebook:
                actionId = 2;
                break;
            case R.id.fabInstagram:
                actionId = 3;
                break;
            case R.id.fabShare:
                actionId = 0;
                break;
            case R.id.fabDownload:
                downloadContent(v);
                return;
            case R.id.fabSetAs:
                actionId = 5;
                break;
            default:
                return;
        }
        shareByAction(actionId);
    }

    /**
     * Any exception from building or launching is logged and swallowed, so the user stays on this
     * screen. A null chooser, which Set As produces without a local URI, does nothing.
     */
    private void shareByAction(final int appId){
        try {
            if (payload == null) return;

            Intent intent = buildShareIntent(appId, app);
            if (intent != null) {
                Intent chooser = buildChooser(intent, appId);
                if (chooser != null) {
                    startShare(chooser);
                }
            }
        } catch (Exception e) {
            AppContainer.getInstance().getLogger().error(TAG, "[1]Share dialog exception", e);
        }
    }

    /**
     * Example: for appId 1 with only the second package installed, the intent is pinned to that
     * package, so the chooser lists only its matching activities; with neither installed, the
     * chooser is unpinned. appId 5 returns null unless payload has a local URI, and any other id
     * also returns null.
     */
    private Intent buildChooser(final Intent shareIntent, final int appId){
        Intent chooser = null;

        if (appId == 0) {
            chooser = Intent.createChooser(shareIntent, "Share via:");
        } else if (appId == 1) {
            if (hasWhatsApp){
                shareIntent.setPackage("com.whatsapp");
            } else if (hasWhatsAppBusiness){
                shareIntent.setPackage("com.whatsapp.w4b");
            }
            chooser = Intent.createChooser(shareIntent, "Share via:");
        } else if (appId == 2) {
            if (hasFacebook){
                shareIntent.setPackage("com.facebook.katana");
            } else if (hasFacebookLite){
                shareIntent.setPackage("com.facebook.lite");
            }
            chooser = Intent.createChooser(shareIntent, "Share via:");
        } else if (appId == 3) {
            if (hasInstagram) {
                shareIntent.setPackage("com.instagram.android");
            }
            chooser = Intent.createChooser(shareIntent, "Share via:");
        } else if (appId == 5) {
            if (payload.getLocalUri() != null && Uri.parse(payload.getLocalUri()) != null) {
                shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
                shareIntent.setDataAndType(Uri.parse(payload.getLocalUri()), "image/*");
                shareIntent.putExtra("mimeType", "image/*");
                chooser = Intent.createChooser(shareIntent, "Set As");
            }
        }

        return chooser;
    }

    /**
     * This mutates payload by appending the app's tinyUrl to the text. indexOf finds it on later
     * calls, so repeated taps append it only once. Example: text "Hi" with tinyUrl u becomes
     * "Hi\r\nTo more u", and a null text becomes "\r\nTo more u".
     */
    private Intent buildShareIntent(final int appId, App app){
        Intent intent;
        if (appId == 5){
            intent = new Intent(Intent.ACTION_ATTACH_DATA);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
        }

        String tinyUrl = app != null ? app.getTinyUrl(): null;

        if (tinyUrl != null && tinyUrl.length() > 0) {
            if (payload.getText() != null) {
                if (payload.getText().indexOf(tinyUrl) == -1) {
                    payload.setText(payload.getText() + "\r\nTo more " + tinyUrl);
                }
            } else {
                payload.setText("\r\nTo more " + tinyUrl);
            }
        }

        if (payload.getText() != null) {
            intent.putExtra(Intent.EXTRA_TEXT, payload.getText());
        }
        // The subject falls back from the payload subject, to the app title, to a fixed string.
        intent.putExtra(Intent.EXTRA_SUBJECT, payload.getSubject() != null? payload.getSubject():app != null? app.getTitle():"Image Shared by Luxury Photo Frames Editor: DP & Dual Frames");

        if (payload.getMimeType() != null) {
            intent.setType(payload.getMimeType());
        }

        if (payload.getLocalUri() != null) {
            Uri bmpUri = Uri.parse(payload.getLocalUri());
            if (bmpUri != null) {
                // These read and write grants travel with the intent to whichever activity
                // receives it, in addition to the explicit read grants from grantUriPermissions.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            }
        }
        return intent;
    }

    /**
     * When the storage permission is missing, the request uses code 102. Its callback re-enters
     * this method through shareAfterPermission, where the permission check now passes and the
     * chooser launches. A denial shows a message instead.
     */
    private void startShare(final Intent shareIntent) {

        boolean isPermissionGranted = true;
        if (ContextCompat.checkSelfPermission(ShareContentActivity.this, getStoragePermission()) == PackageManager.PERMISSION_GRANTED) {
            isPermissionGranted = true;
        } else {
            requestPermission(ShareContentActivity.this, 102, getString(R.string.please_provide_permission_to_share_content), new PermissionCallback() {
                @Override
                public void onResult(boolean isPermissionGranted, int requestCode) {
                    if (isPermissionGranted) {
                        shareAfterPermission(ShareContentActivity.this, shareIntent);
                    } else {
                        showMessage(Gravity.CENTER_VERTICAL, getString(R.string.please_provide_permission_to_share_content));
                    }
                }
            });
            // Stops the launch below from running now; the callback does the launch later if the
            // permission is granted.
            isPermissionGranted = false;
        }

        if (isPermissionGranted) {
            if (payload.getLocalUri() != null && Uri.parse(payload.getLocalUri()) != null) {
                grantUriPermissions(ShareContentActivity.this, shareIntent, Uri.parse(payload.getLocalUri()));
            }
            // Goes through this class's startActivity override, which leaves the chooser unchanged
            // because it names no component.
            startActivity(shareIntent);
        }

    }

    /**
     * Lets every app that can take the share (the chooser's inner intent) read the shared file.
     */
    private static void grantUriPermissions(Context context, Intent intent, Uri uri) {
        // For a chooser, the target in EXTRA_INTENT is queried, so the grant reaches the apps
        // offered inside the chooser rather than the chooser itself. A plain intent is queried
        // directly. Only read access is granted here.
        Intent target = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(target != null ? target : intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            context.grantUriPermission(info.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    /**
     * The last path segment of a URL, or a generated image name when it has none.
     */
    private static String getFileNameFromUrl(String url) {
        // Example: a URL ending in /img/photo.jpg gives photo.jpg. A URL with nothing after the
        // host has no last segment and falls back to a generated name.
        String name = Uri.parse(url).getLastPathSegment();
        return name != null && name.trim().length() > 0 ? name : AppContainer.getInstance().getCommonUtils().generateImageName();
    }

    /**
     * Lets the anonymous permission callback call the private startShare on the activity.
     */
    static void shareAfterPermission(final ShareContentActivity activity, final Intent shareIntent){
        activity.startShare(shareIntent);
    }

    private void downloadContent(View v) {
        // Only reachable while the download button is visible, that is when the web URL is
        // non-blank and the restriction flag is not 1. So the URL passed here is never null.
        String fileName = getFileNameFromUrl(payload.getWebUrl());
        AppContainer.getInstance().getAppFlowHelper().downloadFile(this, payload.getWebUrl(), fileName, fileName, "Image downloading by Luxury Photo Frames Editor: DP & Dual Frames");
    }
}
