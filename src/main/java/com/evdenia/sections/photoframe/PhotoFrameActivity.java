/*
 * Hosts a photo frame screen where the user places cut-out images as overlays on a frame and saves
 * the result. onCreate reads the intent extras, wires the buttons, loads the frame and an optional
 * background into TzPhotoFrameView through Glide, and registers two result launchers. Picked
 * images go through onImageSelected, either to CutOut or, for the collage source, straight to a
 * trim task. Either way, the trimmed bitmap becomes an overlay through setTrimmedBitmap. Saving
 * writes the view to a lazily chosen creations path, shows an ad, then opens the photo editor on
 * the saved file and finishes. The overlay count decides whether save, back and close save
 * directly, prompt for an image source or ask before discarding.
 */
package com.evdenia.sections.photoframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.ConfirmationDialog;
import com.google.android.branddesign.ConfirmationDialogListener;
import com.google.android.branddesign.CutOut;
import com.google.android.branddesign.FileUriHelper;
import com.google.android.branddesign.Router;
import com.google.android.branddesign.TaskRunner;
import com.evdenia.base.ImageSelectorBaseActivity;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.sections.photoeditor.editor.PhotoEditorBaseActivity;
import com.evdenia.services.ads.AdmobAdsModule;

import ja.burhanrashid52.photoeditor.PhotoEditor;

import java.io.File;
import java.io.IOException;

/**
 * The activity is its own OnClickListener, so every button wired in initViews routes to the single
 * onClick switch on the view id.
 */
public class PhotoFrameActivity extends PhotoEditorBaseActivity implements View.OnClickListener {

    /**
     * Custom frame view holding the frame image, its draggable layer and the overlays; every
     * overlay count check in this class reads it.
     */
    private TzPhotoFrameView photoFrameView;

    /**
     * Registered in onCreate and handed to the backgrounds screen; its callback loads the chosen
     * background into the frame's draggable image view.
     */
    ActivityResultLauncher<Intent> backgroundPickerLauncher = null;
    private LinearLayout rootView;
    /**
     * Frame image URL from the intent extras, loaded in onCreate into both the source view and the
     * draggable image view.
     */
    private String imageUrl;
    /**
     * Optional background URL; when it is null or blank, the change-background button is hidden
     * and no background is loaded.
     */
    private String backgroundUrl;

    private ConstraintSet constraintSet =
        new ConstraintSet();

    /**
     * Passed to CutOut.start in onImageSelected; its callback decodes the cut-out result and adds
     * it as an overlay.
     */
    ActivityResultLauncher<Intent> cutOutLauncher = null;
    /**
     * Set once by getCachedPath, so every save from this activity instance targets the same file
     * path.
     */
    private String cachedPath = null;

    private App app = null;
    private Menu menu = null;
    private Section section = null;
    private String screenTitle = "Photo Editor";

    /**
     * Builds the path on the first call from the creations directory and a generated image name,
     * then returns the stored value. For example, if a first save attempt fails, a second attempt
     * reuses the same path rather than generating a new name.
     */
    private String getCachedPath() {
        if (cachedPath == null) {
            cachedPath = new File(AppContainer.getInstance().getCommonUtils().getCreationsDirectory(this),
                AppContainer.getInstance().getCommonUtils().generateImageName()).getAbsolutePath();
        }
        return cachedPath;
    }

    /**
     * Must run after setContentView and readIntentExtras, because it looks up views in the
     * inflated layout and reads backgroundUrl to decide the background button's visibility.
     */
    private void initViews() {

        photoFrameView = findViewById(R.id.mPhotoFrameView);
        rootView = findViewById(R.id.mRootView);
        rootView.setBackgroundResource(R.drawable.checkerbg);
        findViewById(R.id.mImgCamera).setOnClickListener(this);
        FloatingActionButton changeBgImageBtn = findViewById(R.id.changeBgImageBtn);
        changeBgImageBtn.setOnClickListener(this);
        // trim() makes a URL of only spaces count as absent, which matches the check onCreate
        // applies before loading the background.
        if (backgroundUrl != null && backgroundUrl.trim().length() > 0) {
            changeBgImageBtn.setVisibility(View.VISIBLE);
        } else {
            changeBgImageBtn.setVisibility(View.GONE);
        }
        findViewById(R.id.mImgSave).setOnClickListener(this);
        findViewById(R.id.mImgClose).setOnClickListener(this);
        findViewById(R.id.mImgRemoveLayers).setOnClickListener(this);
    }

    /**
     * Last step of the collage trim pipeline run through TaskRunner: a non-null trimmed bitmap
     * becomes a new overlay on the frame view, while a null one is only logged.
     */
    private void setTrimmedBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            photoFrameView.addOverlay(bitmap);
        } else {
            AppContainer.getInstance().getLogger().log("PhotoFrameActivity", "Trimmed bitmap is null");
        }
    }

    @Override
    public String getScreenTitle() {
        return screenTitle;
    }

    /**
     * Hands the frame view and the cached path to saveImageToFile from the base class. The
     * listener reports a failure with a centered message, and on success it waits for an ad before
     * moving on.
     */
    @SuppressLint("MissingPermission")
    private void saveImage() throws IOException {
        saveImageToFile(
            getCachedPath(),
            photoFrameView,
            new PhotoEditor.OnSaveListener() {
                @Override
                public void onFailure(Exception e) {
                    showMessage(
                        Gravity.CENTER_VERTICAL,
                        getString(R.string.failed_to_save_image)
                    );
                }

                @Override
                public void onSuccess(String imagePath) {
                    // onAdFinished is not gated on isLoaded, so the navigation below happens
                    // whether or not an ad was shown.
                    AppContainer
                        .getInstance()
                        .getAdsModule()
                        .showAd(PhotoFrameActivity.this, new AdmobAdsModule.AdCallback() {
                            @Override
                            public void onAdFinished(boolean isLoaded) {
                                // A null path leaves the user on this screen, with only a log
                                // entry.
                                if (imagePath == null) {
                                    AppContainer
                                        .getInstance()
                                        .getLogger()
                                        .log(
                                            "PhotoFrameActivity",
                                            "Saved imagePath::null"
                                        );
                                } else {
                                    // Opens the photo editor on the saved file, then finishes this
                                    // activity so it is removed from the back stack.
                                    Router
                                        .getInstance()
                                        .openPhotoEditor(
                                            PhotoFrameActivity.this,
                                            app,
                                            imagePath,
                                            "Photo Editor",
                                            false,
                                            true
                                        );
                                    PhotoFrameActivity.this.finish();
                                }
                            }
                        });
                }
            }
        );
    }

    /**
     * Shown when save is pressed with no overlays yet. onPositive passes 1 and onNegative passes 2
     * to ensurePermissionsThen, together with app and the screen title, and onNeutral does
     * nothing.
     */
    private void showMediaSourceDialog() {
        ConfirmationDialog.show(
            this,
            getString(R.string.msg_missing_overlay_error),
            getString(R.string.gallery),
            getString(R.string.camera),
            getString(R.string.cancel),
            new ConfirmationDialogListener() {
                @Override
                public void onPositive(DialogFragment dialog) {
                    ensurePermissionsThen(
                        app,
                        1,
                        screenTitle
                    );
                }

                @Override
                public void onNeutral(DialogFragment dialog) {}

                @Override
                public void onNegative(DialogFragment dialog) {
                    ensurePermissionsThen(
                        app,
                        2,
                        screenTitle
                    );
                }
            }
        );
    }

    /**
     * Shown by onBackPressed when overlays exist. onPositive saves, and an IOException becomes the
     * failed-to-save message. onNegative shows an ad and finishes once it ends, without saving.
     * onNeutral does nothing, so the user stays on the screen.
     */
    private void showDiscardDialog() {
        ConfirmationDialog.show(
            this,
            getString(R.string.msg_save_image),
            getString(R.string.discard),
            getString(R.string.save),
            getString(R.string.cancel),
            new ConfirmationDialogListener() {
                @Override
                public void onPositive(DialogFragment dialog) {
                    try {
                        saveImage();
                    } catch (IOException e) {
                        showMessage(Gravity.CENTER_VERTICAL, getString(R.string.failed_to_save_image));
                    }
                }

                @Override
                public void onNeutral(DialogFragment dialog) {}

                @Override
                public void onNegative(DialogFragment dialog) {
                    AppContainer
                        .getInstance()
                        .getAdsModule()
                        .showAd(PhotoFrameActivity.this, new AdmobAdsModule.AdCallback() {
                            @Override
                            public void onAdFinished(boolean isLoaded) {
                                PhotoFrameActivity.this.finish();
                            }
                        });
                }
            }
        );
    }

    /**
     * Receives picked media from the base selector. Gallery and camera files go to CutOut first,
     * while the collage source is decoded and trimmed directly. Any exception in either branch,
     * including a decode failure, is caught and only logged.
     */
    @Override
    public void onImageSelected(
        ActivityResult result,
        File file,
        ImageSelectorBaseActivity.MediaSource source
    ) {
        try {
            switch (source) {
                case SOURCE_GALLERY:
                case SOURCE_CAMERA:
                    // A missing or deleted file ends handling here, with no message to the user.
                    if (file == null || !file.exists()) {
                        AppContainer
                            .getInstance()
                            .getLogger()
                            .log(
                                "PhotoFrameActivity",
                                "easyImage->handleActivityResult->onMediaFilesPicked->imageFiles  is null"
                            );
                        return;
                    }
                    // CutOut is given a Uri for the file; if none is obtained, the cut-out is
                    // skipped without a log.
                    Uri uri = FileUriHelper.getUriForFile(this, file);
                    if (uri != null) {
                        // The cut-out result returns through the cutOutLauncher callback
                        // registered in onCreate, not through this method.
                        CutOut
                            .builder()
                            .source(uri)
                            .start(this, app, cutOutLauncher);
                    }
                    break;
                case SOURCE_COLLAGE:
                    // The collage result carries its image Uri under the DATA extra; substituting
                    // an empty Bundle when there are no extras makes the lookup below yield null,
                    // which is logged instead of throwing.
                    Bundle extras = result.getData().getExtras();
                    if (extras == null) {
                        extras = new Bundle();
                    }
                    final Uri imageUri = (Uri) extras.get("DATA");
                    if (imageUri != null) {
                        // Decoding happens here, before the task is queued; only the trimming is
                        // handed to TaskRunner, whose callback passes the result to
                        // setTrimmedBitmap.
                        final Bitmap inputBitmap = MediaStore.Images.Media.getBitmap(
                            getContentResolver(),
                            imageUri
                        );
                        if (inputBitmap != null) {
                            TaskRunner
                                .getInstance()
                                .execute(
                                    new TrimBitmapTask(this, inputBitmap),
                                    b -> setTrimmedBitmap(b)
                                );
                        } else {

                            AppContainer
                                .getInstance()
                                .getLogger()
                                .log(
                                    "PhotoFrameActivity",
                                    "CutOut Image bitmap is null"
                                );
                        }
                    } else {
                        AppContainer
                            .getInstance()
                            .getLogger()
                            .log("PhotoFrameActivity", "CutOut Image Uri is null");
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            AppContainer.getInstance().getLogger().log("PhotoFrameActivity", "Error=" + e.getMessage());
        }
    }

    /**
     * Returns false when the frame image has not loaded. It shows the network message when there
     * is no connection and a general load error otherwise. onClick checks it first, so neither
     * saving nor the source prompt happens without a frame.
     */
    @Override
    public boolean checkBitmapLoaded() {
        if (photoFrameView.getBitmap() == null) {
            if (!AppContainer.getInstance().getCommonUtils().isConnected(this)) {
                showMessage(
                        getString(
                            R.string.error_in_loading_photoframe_please_check_your_network_connectivity
                        )
                    );
            } else {
                showMessage(getString(R.string.error_in_loading_photoframe));
            }
            return false;
        }
        return true;
    }

    /**
     * With any overlay on the frame, the user has to choose in showDiscardDialog. Otherwise the
     * default back handling runs, unless the activity is already destroyed or finishing.
     */
    @Override
    public void onBackPressed() {
        if (photoFrameView.getImageOverlayCount() > 0) {
            showDiscardDialog();
        } else if (!isDestroyed() && !isFinishing()) {
            super.onBackPressed();
        }
    }

    @Override
    public int getAdContainerId() {
        return R.id.LinearLayout_adViewContainer;
    }

    @Override
    public void onClick(View v) {
        AppContainer
            .getInstance()
            .getCommonUtils()
            .performClickEffect(v, 5);
        switch (v.getId()) {
            case R.id.mImgCamera:
                ensurePermissionsThen(
                    app,
                    THIRD_SOURCE_SELECTION_CONSTANT,
                    screenTitle
                );
                break;
            case R.id.changeBgImageBtn:
                // Passes backgroundPickerLauncher, so the chosen background arrives in the
                // callback registered in onCreate.
                Router
                    .getInstance()
                    .openBackgrounds(
                        this,
                        app,
                        "Select Backgrounds",
                        backgroundPickerLauncher
                    );
                break;
            case R.id.mImgSave:
                try {
                    // Saving needs a loaded frame. With overlays it saves; without them it prompts
                    // for an image source instead of saving a bare frame.
                    if (checkBitmapLoaded()) {
                        if (photoFrameView.getImageOverlayCount() > 0) {
                            saveImage();
                        } else {
                            showMediaSourceDialog();
                        }
                    }
                } catch (IOException e) {
                    AppContainer
                        .getInstance()
                        .getLogger()
                        .log(
                            "PhotoFrameActivity",
                            "Exception::" + e.getMessage() + ", " + e.getCause()
                        );
                }
                break;
            case R.id.mImgClose:
                // Close reuses the back handling, so unsaved overlays bring up the same discard
                // prompt.
                onBackPressed();
                break;
            case R.id.mImgRemoveLayers:
                // Removes every overlay at once, with no confirmation step.
                photoFrameView.clearOverlays();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This stays ahead of super.onCreate, so whatever removeTitleBar sets up is in place before
        // the base class's own onCreate runs.
        AppContainer.getInstance().getAppFlowHelper().removeTitleBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoframe);
        // readIntentExtras has to come before initViews and the loads below, because both read
        // imageUrl and backgroundUrl.
        readIntentExtras();
        initViews();
        // The frame image goes into both the source view and the draggable image view; each target
        // is null-checked, and a missing one is only logged.
        if (imageUrl != null && imageUrl.length() > 0) {
            if (photoFrameView.getSource() != null) {
                // Each Glide load is skipped silently when getSafeContext returns null.
                Context context = AppContainer.getInstance().getAppFlowHelper().getSafeContext(this);
                if (context != null) {
                    com.bumptech.glide.Glide
                        .with(context)
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(photoFrameView.getSource());
                }
            } else {
                AppContainer
                    .getInstance()
                    .getLogger()
                    .log("PhotoFrameActivity", "tzPhotoFrameView.getSource() is null");
            }
            if (photoFrameView.getDraggableImageView() != null) {
                Context context = AppContainer.getInstance().getAppFlowHelper().getSafeContext(this);
                if (context != null) {
                    com.bumptech.glide.Glide
                        .with(context)
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(photoFrameView.getDraggableImageView());
                }
            } else {
             AppContainer
                        .getInstance()
                        .getLogger()
                        .log("PhotoFrameActivity", "tzPhotoFrameView.getDraggableImageView() is null");
                }
            }

        // This load targets the same draggable view as the frame load above. Glide replaces the
        // earlier request on a view, so when both URLs are set, the view ends up showing the
        // background.
        if (backgroundUrl != null && backgroundUrl.trim().length() > 0) {
            if (photoFrameView.getDraggableImageView() != null) {
                Context context = AppContainer.getInstance().getAppFlowHelper().getSafeContext(this);
                if (context != null) {
                    com.bumptech.glide.Glide
                        .with(context)
                        .load(backgroundUrl)
                        .centerCrop()
                        .placeholder(R.drawable.progress_animation)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(photoFrameView.getDraggableImageView());
                }
            } else {
                AppContainer
                    .getInstance()
                    .getLogger()
                    .log("PhotoFrameActivity", "tzPhotoFrameView.getDraggableImageView() is null");
            }
        }

        // Receives the URL picked on the backgrounds screen
        backgroundPickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                // Both launchers are registered in onCreate because AndroidX only allows
                // registerForActivityResult before the activity reaches STARTED.
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Canceled or failed picks are ignored. The URL is expanded by getFullUrl
                    // before loading. A blank URL or a missing view is logged, while a null full
                    // URL is dropped without a log.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        String stickerUrl = data.getStringExtra(
                            "BUNDLE_KEY_URL"
                        );
                        if (
                            stickerUrl != null && stickerUrl.trim().length() > 0 && photoFrameView.getDraggableImageView() != null
                        ) {
                            String fullUrl = AppContainer
                                .getInstance()
                                .getCommonUtils()
                                .getFullUrl(
                                    PhotoFrameActivity.this,
                                    stickerUrl
                                );
                            if (fullUrl != null) {
                                final Context context = AppContainer
                                    .getInstance()
                                    .getAppFlowHelper()
                                    .getSafeContext(PhotoFrameActivity.this);
                                if (context != null) {
                                    // centerCrop with the progress placeholder matches the initial
                                    // background load, so a newly picked background is displayed
                                    // the same way as one passed in the intent.
                                    com.bumptech.glide.Glide
                                        .with(context)
                                        .load(fullUrl)
                                        .centerCrop()
                                        .placeholder(R.drawable.progress_animation)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(photoFrameView.getDraggableImageView());
                                }
                            }
                        } else {
                            AppContainer
                                .getInstance()
                                .getLogger()
                                .log(
                                    "PhotoFrameActivity",
                                    "stickerUrl or getDraggableImageView() is null"
                                );
                        }
                    }
                }
            }
        );
        // onImageSelected hands this launcher to CutOut.start, and it stays null until this
        // line runs. Click listeners set in initViews only read it when a click arrives, which
        // cannot happen before onCreate returns on the main thread.
        cutOutLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Only RESULT_OK is handled. CutOut.getUri pulls the image Uri from the
                    // result, and any exception from extraction or decoding ends in the logged
                    // error below.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        try {
                            Uri uri = CutOut.getUri(
                                result.getData()
                            );
                            if (uri != null) {
                                // The cut-out image is decoded in full here, then trimmed through
                                // TaskRunner's execute. The callback adds the trimmed result
                                // as a new overlay.
                                final Bitmap inputBitmap = MediaStore.Images.Media.getBitmap(
                                    getContentResolver(),
                                    uri
                                );
                                // A null decode is logged and adds no overlay.
                                if (inputBitmap != null) {
                                    TaskRunner
                                        .getInstance()
                                        .execute(
                                            new TrimBitmapTask(
                                                PhotoFrameActivity.this,
                                                inputBitmap
                                            ),
                                            b -> setTrimmedBitmap(b)
                                        );
                                } else {

                                    AppContainer
                                        .getInstance()
                                        .getLogger()
                                        .log(
                                            "PhotoFrameActivity",
                                            "CutOut Image bitmap is null"
                                        );
                                }
                            } else {
                                AppContainer
                                    .getInstance()
                                    .getLogger()
                                    .log(
                                        "PhotoFrameActivity",
                                        "CutOut Image Uri is null"
                                    );
                            }
                        } catch (Exception e) {
                            AppContainer
                                .getInstance()
                                .getLogger()
                                .error(
                                    "PhotoFrameActivity",
                                    "CutOutActivity onResultActivity error",
                                    e
                                );
                        }
                    }
                }

                // The lambda above resolves setTrimmedBitmap to this method on the anonymous
                // callback rather than to the activity's method. It adds the trimmed bitmap as an
                // overlay or logs a null.
                private void setTrimmedBitmap(Bitmap bitmap) {
                    if (bitmap != null) {
                        photoFrameView.addOverlay(bitmap);
                    } else {
                        AppContainer
                            .getInstance()
                            .getLogger()
                            .log("PhotoFrameActivity", "Trimmed bitmap is null");
                    }
                }
            }
        );
    }

    /**
     * Fills the model and URL fields from the launching intent. With no extras, every field keeps
     * its initial value: screenTitle stays Photo Editor and the URLs stay null, so the background
     * button is hidden and no image is loaded. A missing key yields null, except the title, which
     * falls back to Photo Editor.
     */
    public void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            AppContainer
                .getInstance()
                .getLogger()
                .log("PhotoFrameActivity", "Bundle is null");
            return;
        }
        // app is forwarded to ensurePermissionsThen, CutOut.start, the backgrounds router and the
        // photo editor.
        app = extras.getParcelable("BUNDLE_KEY_APP");
        menu = extras.getParcelable("BUNDLE_KEY_MENU");
        section = extras.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        screenTitle = extras.getString(
            "BUNDLE_KEY_SCREEN_TITLE",
            "Photo Editor"
        );
        imageUrl = extras.getString("BUNDLE_KEY_URL");
        backgroundUrl = extras.getString("BUNDLE_KEY_BG_URL");
    }
}
