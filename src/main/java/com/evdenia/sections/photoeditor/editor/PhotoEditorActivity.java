/*
 * Edits one picture, held as imageSource. onCreate takes it from the intent extras and either
 * loads it or, when it is absent or CAPTURE_IMAGE, asks the base class to have one picked; the
 * pick arrives in onImageSelected. Each change of picture or special filter goes through
 * loadImage, which reloads imageSource with Glide, applies the filter's transformation and puts
 * the result into the editor's source view. The sticker, quote, background and branding screens
 * are opened through activity-result launchers, whose results either add overlays or replace
 * imageSource. save writes the editor's current content to a file and passes the path on; both
 * saving-and-sharing and branding depend on it.
 */
package com.evdenia.sections.photoeditor.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evdenia.dtos.entity.App;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.sections.photoeditor.editor.filters.specialeffects.PhotoSpecialFilter;
import com.evdenia.services.ads.AdmobAdsModule;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.FileCallback;
import com.google.android.branddesign.FileUriHelper;
import com.google.android.branddesign.Router;
import com.google.android.branddesign.ShareItem;

import java.io.File;
import java.io.IOException;

import ja.burhanrashid52.photoeditor.PhotoEditor;
import jp.wasabeef.glide.transformations.BitmapTransformation;

/**
 * The photo editor: an image from a URL, a local file, a content Uri or (for "CAPTURE_IMAGE") the
 * camera or gallery, with texts, stickers, quotes, special filters, branding and a new
 * background. Save writes it into the creations folder and opens the share screen.
 */
public class PhotoEditorActivity extends PhotoEditorBaseActivity implements View.OnClickListener {
    private static final String TAG = "PhotoEditorActivity";
    /**
     * URL extra value meaning that no picture is given and one must be captured or chosen.
     */
    public static final String CAPTURE_IMAGE = "CAPTURE_IMAGE";
    /** Extra under which QuoteSelectionActivity returns the chosen quote's text. */
    public static final String BUNDLE_KEY_QUOTE = "BUNDLE_KEY_QUOTE";

    private TzPhotoEditorView editorView;
    private App app;
    private String screenTitle;
    private boolean showChangeBgButton;
    private boolean showBrandingButton;
    /** The picture being edited: a URL, a local path or a content Uri string; null before one. */
    private String imageSource;
    /**
     * Filter applied by loadImage on every load. It stays set when setImage changes the picture,
     * so a new background is shown filtered too.
     */
    private PhotoSpecialFilter filter = PhotoSpecialFilter.NONE;

    /**
     * The launchers are field initialisers, so they are registered before onCreate, which
     * registerForActivityResult requires.
     */
    private final ActivityResultLauncher<Intent> stickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onStickerPicked);
    private final ActivityResultLauncher<Intent> quoteLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onQuotePicked);
    private final ActivityResultLauncher<Intent> backgroundLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // A chosen background only replaces the source picture. Unlike the branding result
                // below, it leaves the overlays in place.
                String url = resultUrl(result);
                if (url != null) {
                    setImage(AppContainer.getInstance().getCommonUtils().getFullUrl(this, url));
                }
            });
    private final ActivityResultLauncher<Intent> brandingLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                String path = resultUrl(result);
                if (path != null) {
                    // The branded image already holds the texts, stickers and filter.
                    editorView.getPhotoEditor().clearAllViews();
                    filter = PhotoSpecialFilter.NONE;
                    setImage(path);
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editor);
        readExtras();
        setupToolbar(findViewById(R.id.toolbar));
        editorView = findViewById(R.id.photoEditorView);
        for (int id : new int[]{R.id.btnAddText, R.id.btnStickers, R.id.btnQuote, R.id.btnFilters, R.id.btnBranding, R.id.btnChangeBg}) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.btnBranding).setVisibility(showBrandingButton ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnChangeBg).setVisibility(showChangeBgButton ? View.VISIBLE : View.GONE);

        // A null, blank or CAPTURE_IMAGE source all count as no picture. imageSource is reset to
        // null so that loadImage does nothing until a pick arrives.
        if (imageSource == null || imageSource.trim().isEmpty() || CAPTURE_IMAGE.equals(imageSource)) {
            imageSource = null;
            // Only on a first start. After recreation the chooser is not opened again.
            if (savedInstanceState == null) {
                // Camera or gallery, through the base chooser.
                ensurePermissionsThen(app, 3, screenTitle);
            }
        } else {
            loadImage();
        }
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        // Without extras every field keeps its default, so onCreate sees a null source and opens
        // the chooser, and both optional buttons stay hidden.
        if (extras == null) {
            AppContainer.getInstance().getLogger().log(TAG, "Bundle is null");
            return;
        }
        app = extras.getParcelable("BUNDLE_KEY_APP");
        imageSource = extras.getString("BUNDLE_KEY_URL");
        screenTitle = extras.getString("BUNDLE_KEY_SCREEN_TITLE");
        showChangeBgButton = extras.getBoolean("BUNDLE_KEY_SHOW_CHANGE_BG_BTN", false);
        showBrandingButton = extras.getBoolean("BUNDLE_KEY_SHOW_BRANDING_BTN", false);
    }

    @Override
    public String getScreenTitle() {
        // Falls back to the generic editor title when the extra is missing or empty.
        return screenTitle == null || screenTitle.isEmpty() ? getString(R.string.image_editor) : screenTitle;
    }

    @Override
    public int getAdContainerId() {
        return R.id.LinearLayout_adViewContainer;
    }

    private void setImage(String source) {
        imageSource = source;
        loadImage();
    }

    /**
     * Loads the picture into the editor with the chosen special filter.
     */
    private void loadImage() {
        // Nothing to load yet. A filter chosen now is still kept in filter and applied on the
        // first load.
        if (imageSource == null) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(this).load(imageSource)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // A null transformation means the picture loads unfiltered.
        BitmapTransformation transformation = PhotoSpecialFilter.getBitmapTransformation(filter);
        if (transformation != null) {
            request = request.transform(transformation);
        }
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                AppContainer.getInstance().getLogger().error(TAG, "Cannot load " + model, e);
                showMessage(getString(R.string.photo_editor_image_not_loaded));
                // Returning false lets Glide go on with its normal failure handling for the target
                // after the message is shown.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(editorView.getSource());
    }

    @Override
    public void onImageSelected(ActivityResult result, File imageFile, MediaSource mediaSource) {
        // A collage result carries its Uri in the DATA extra rather than as a file. Other sources
        // are used only when the returned file exists.
        if (mediaSource == MediaSource.SOURCE_COLLAGE) {
            Bundle extras = result.getData() == null ? null : result.getData().getExtras();
            Object uri = extras == null ? null : extras.get("DATA");
            if (uri != null) {
                setImage(uri.toString());
            }
        } else if (imageFile != null && imageFile.exists()) {
            setImage(imageFile.getAbsolutePath());
        }
    }

    @Override
    public boolean checkBitmapLoaded() {
        // The editor's bitmap is the test for a loaded picture. saveAndShare and
        // showBrandingDialog stop here when it is missing.
        if (editorView.getBitmap() == null) {
            showMessage(getString(R.string.photo_editor_no_image));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        AppContainer.getInstance().getCommonUtils().performClickEffect(v, 5);
        int id = v.getId();
        if (id == R.id.btnAddText) {
            showTextDialog();
        } else if (id == R.id.btnStickers) {
            Router.getInstance().openStickers(this, app, stickerLauncher);
        } else if (id == R.id.btnQuote) {
            Router.getInstance().openQuoteSelection(this, app, quoteLauncher);
        } else if (id == R.id.btnFilters) {
            showFilterDialog();
        } else if (id == R.id.btnBranding) {
            showBrandingDialog();
        } else if (id == R.id.btnChangeBg) {
            Router.getInstance().openBackgrounds(this, app, getString(R.string.photo_editor_background), backgroundLauncher);
        }
    }

    private void showTextDialog() {
        final EditText input = new EditText(this);
        input.setHint(R.string.photo_editor_enter_text);
        new AlertDialog.Builder(this)
                .setView(input)
                .setPositiveButton(R.string.photo_editor_add, (dialog, which) -> addText(input.getText().toString()))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void addText(String text) {
        // Null or blank text is dropped and the rest is trimmed, so a typed text and a returned
        // quote are handled alike.
        if (text != null && !text.trim().isEmpty()) {
            editorView.getPhotoEditor().addText(text.trim(), Color.WHITE);
        }
    }

    private void showFilterDialog() {
        PhotoSpecialFilter[] filters = PhotoSpecialFilter.values();
        String[] names = new String[filters.length];
        for (int i = 0; i < filters.length; i++) {
            // The dialog lists names in values() order, so the chosen position indexes filters
            // directly.
            names[i] = filters[i].getValue();
        }
        AppContainer.getInstance().getDialogHelper().showSingleChoiceDialog(this, getString(R.string.photo_editor_special_filters), names,
                (position, item) -> {
                    filter = filters[position];
                    // Each filter is applied to a fresh load of the source, so a new choice
                    // replaces the old one instead of stacking on it.
                    loadImage();
                });
    }

    /**
     * Business (1) or personal (2) branding over the picture as it is now.
     */
    private void showBrandingDialog() {
        if (!checkBitmapLoaded()) {
            return;
        }
        String[] options = {getString(R.string.business_templates), getString(R.string.personal_templates)};
        AppContainer.getInstance().getDialogHelper().showSingleChoiceDialog(this, getString(R.string.select_branding_type), options,
                (position, item) -> {
                    // The current picture, overlays included, is saved to a cache file and handed
                    // to the branding editor. position + 1 turns the dialog index into the
                    // branding type.
                    File file = new File(new File(getCacheDir(), "images"), "branding_" + AppContainer.getInstance().getCommonUtils().generateImageName());
                    save(file, path -> Router.getInstance().openBrandingEditor(this, app, path, position + 1, showChangeBgButton, brandingLauncher));
                });
    }

    private void onStickerPicked(ActivityResult result) {
        String url = resultUrl(result);
        if (url == null) {
            return;
        }
        // The sticker is fetched as a bitmap and becomes an overlay only on success; on failure
        // the user gets the generic message.
        AppContainer.getInstance().getCommonUtils().loadBitmap(this, AppContainer.getInstance().getCommonUtils().getFullUrl(this, url), new FileCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                editorView.getPhotoEditor().addImage(bitmap);
            }

            @Override
            public void onError(String message, Throwable throwable) {
                AppContainer.getInstance().getLogger().error(TAG, message, throwable);
                showMessage(getString(R.string.something_went_wrong));
            }
        });
    }

    private void onQuotePicked(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            addText(result.getData().getStringExtra(BUNDLE_KEY_QUOTE));
        }
    }

    private static String resultUrl(ActivityResult result) {
        // A cancelled result, missing data or a blank URL all give null, and each caller then does
        // nothing.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            return null;
        }
        String url = result.getData().getStringExtra("BUNDLE_KEY_URL");
        return url == null || url.trim().isEmpty() ? null : url;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.optionmenu_photo_editor, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_photo_save) {
            saveAndShare();
            return true;
        } else if (item.getItemId() == R.id.action_photo_undo) {
            editorView.getPhotoEditor().undo();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves into the creations folder, then (after an ad) opens the share screen on the file.
     */
    private void saveAndShare() {
        if (!checkBitmapLoaded()) {
            return;
        }
        // The file goes into the creations folder under a generated name.
        File file = new File(AppContainer.getInstance().getCommonUtils().getCreationsDirectory(this),
                AppContainer.getInstance().getCommonUtils().generateImageName());
        save(file, path -> {
            showMessage(getString(R.string.photo_editor_saved));
            // The share screen opens from the ad callback whether or not the ad was skipped, so
            // sharing always waits for the ad to finish.
            AppContainer.getInstance().getAdsModule().showAd(this, new AdmobAdsModule.AdCallback() {
                @Override
                public void onAdFinished(boolean isSkipped) {
                    // A content Uri is preferred. When the helper returns none, a file Uri for the
                    // same path is shared instead.
                    Uri uri = FileUriHelper.getUriForFile(PhotoEditorActivity.this, new File(path));
                    ShareItem item = new ShareItem(getString(R.string.share_via), getScreenTitle(), "",
                            uri != null ? uri.toString() : Uri.fromFile(new File(path)).toString(), "image/*", null, null);
                    AppContainer.getInstance().getCommonUtils().share(PhotoEditorActivity.this, app, item);
                }
            });
        });
    }

    private interface SavedCallback {
        void onSaved(String path);
    }

    private void save(File file, SavedCallback callback) {
        // The loading indicator is hidden again on success, on failure and on a thrown
        // IOException, so each way out ends with it hidden.
        showLoading();
        try {
            saveImageToFile(file.getAbsolutePath(), editorView, new PhotoEditor.OnSaveListener() {
                @Override
                public void onSuccess(String imagePath) {
                    hideLoading();
                    // The callback receives the path reported by the save listener, not the
                    // requested file.
                    callback.onSaved(imagePath);
                }

                @Override
                public void onFailure(Exception exception) {
                    hideLoading();
                    AppContainer.getInstance().getLogger().error(TAG, "save failed", exception);
                    showMessage(getString(R.string.failed_to_save_image));
                }
            });
        } catch (IOException e) {
            hideLoading();
            AppContainer.getInstance().getLogger().error(TAG, "save failed", e);
            showMessage(getString(R.string.failed_to_save_image));
        }
    }
}
