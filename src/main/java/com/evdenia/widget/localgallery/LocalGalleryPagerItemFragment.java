/*
 * One page of the detail pager: it shows a single image URI in a zoomable view, with share,
 * delete, edit and open-in-viewer buttons. newInstance stores the URI and App in the arguments.
 * onCreate reads the URI back and registers a result launcher, and onCreateView reads the rest,
 * loads the image with Glide and wires the buttons. Delete, and any return from the external
 * viewer, end in finishWithReloadResult, which finishes the host with RESULT_OK and
 * RELOAD_REQUESTED so the grid reloads. Edit opens the editor, requests an interstitial and
 * finishes the host without a result.
 */
package com.evdenia.widget.localgallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.ConfirmationDialog;
import com.google.android.branddesign.ConfirmationDialogListener;
import com.google.android.branddesign.FileCallback;
import com.google.android.branddesign.FileUriHelper;
import com.google.android.branddesign.Router;
import com.google.android.branddesign.ShareItem;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.flow.SectionType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalGalleryPagerItemFragment  extends Fragment {

    private final String TAG = "LocalGalleryPagerItemFragment";

    /**
     * Members
     */
    private Uri fileUri;

    /**
     * Registered in onCreate; any return from the viewer it launches, whatever the result code,
     * finishes the host with a reload request.
     */
    ActivityResultLauncher<Intent> activityLauncher = null;

    private App app = null;
    private Menu menu = null;
    private Section section = null;
    private String screenTitle = null;

    /**
     * UI Components
     */
    View rootView;

    @BindView(R.id.fabShareImage)
    FloatingActionButton fabShareImage;
    @BindView(R.id.fabDeleteImage)
    FloatingActionButton fabDeleteImage;
    @BindView(R.id.fabEditImage)
    FloatingActionButton fabEditImage;
    @BindView(R.id.fabOpenInSystemGallery)
    FloatingActionButton fabOpenInSystemGallery;
    @BindView(R.id.photoView)
    PhotoView photoView;

    /**
     * Set in onCreateView by casting getActivity(), so the host must be a BaseActivity or the cast
     * throws ClassCastException.
     */
    BaseActivity hostActivity;

    /**
     * The system recreates fragments through a public no-argument constructor, so the data travels
     * in the arguments Bundle instead.
     */
    public LocalGalleryPagerItemFragment() {
    }

    public static LocalGalleryPagerItemFragment newInstance(App app, Uri fileUri) {
        Bundle args = new Bundle();
        // Read back in onCreate under FILE_PATH and in loadArguments under BUNDLE_KEY_APP.
        args.putParcelable("FILE_PATH", fileUri);
        args.putParcelable("BUNDLE_KEY_APP", app);

        LocalGalleryPagerItemFragment fragment = new LocalGalleryPagerItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without FILE_PATH, fileUri stays null, and the share and open-in-viewer buttons then do
        // nothing.
        if (getArguments().containsKey("FILE_PATH")) {
            fileUri = getArguments().getParcelable("FILE_PATH");
        }

        // Registered during creation, because the Activity Result API rejects registration after
        // the fragment has been created.
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                finishWithReloadResult();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_localgallery_item, container, false);

        hostActivity = (BaseActivity)getActivity();
        // Needs rootView inflated first; the buttons and photoView stay null until this call fills
        // them.
        ButterKnife.bind(this, rootView);

        // Fills app from the arguments before the button handlers below, which pass it on, can
        // run.
        loadArguments();
        setupViews();

        Context context = AppContainer.getInstance().getAppFlowHelper().getSafeContext(hostActivity);
        if(context != null){
            Glide.with(context).load(fileUri).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(photoView);
        }

        fabShareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(fileUri != null){
                    // Decodes the image into a bitmap first; errors are only logged, so a failed
                    // load leaves the tap with no visible effect.
                    AppContainer.getInstance().getCommonUtils().loadBitmap(hostActivity, fileUri.toString(), new FileCallback<Bitmap>() {
                        @Override
                        public void onError(String message, Throwable throwable) {
                            AppContainer.getInstance().getLogger().log(TAG, "Errer::"+message+(throwable !=null ?throwable.getMessage():""));
                        }

                        @Override
                        public void onSuccess(Bitmap bitmap) {


                            // The share target gets a freshly saved copy returned by getImageUri,
                            // not fileUri itself.
                            Uri imgUrl = AppContainer.getInstance().getCommonUtils().getImageUri( hostActivity, bitmap);
                            if(imgUrl !=null) {
                                // The creations gallery as the source: back from the share screen
                                // leads to the creations again.
                                ShareItem shareItem = new ShareItem("Share via:", null, null, imgUrl.toString(), "image/*", null, SectionType.SECTION_YOUR_CREATIONS_GALLERY.name());
                                AppContainer.getInstance().getCommonUtils().share(hostActivity, app, shareItem);
                            }else{
                                AppContainer.getInstance().getLogger().log(TAG, "imgUrl is null");
                            }

                        }
                    });


                }
            }
        });

        fabDeleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The creations are the app's own files, so no system prompt asks for the deletion on
                // any Android version: it is always confirmed in an own dialog first
                ConfirmationDialog.show(hostActivity, getString(R.string.delete_image),
                        getString(R.string.cancel), getString(R.string.delete), null, new ConfirmationDialogListener() {
                            @Override
                            public void onPositive(DialogFragment dialog) {
                                // Only the positive button deletes; the negative and neutral
                                // handlers do nothing.
                                startDeleteImage();
                            }

                            @Override
                            public void onNegative(DialogFragment dialog) {

                            }

                            @Override
                            public void onNeutral(DialogFragment dialog) {

                            }
                        });
            }
        });

        fabEditImage.setOnClickListener(view -> openImageEditor(view));
        fabOpenInSystemGallery.setOnClickListener(view -> openInSystemGallery(view));

        return rootView;
    }

    private void startDeleteImage() {
        try {
            // A one-item list holding this page's URI.
            List<Uri> fileUris = new ArrayList<>();
            fileUris.add(this.fileUri);
            LocalImageManager.deleteImages(hostActivity, 1003, fileUris);
            // Reached only if deleteImages returned without throwing; it closes the pager at once
            // with a reload request, so the grid drops the image.
            finishWithReloadResult();
        } catch (Exception e) {
            // Fallback: the user is told to delete the image by hand, and it is opened in an
            // external viewer.
            hostActivity.showMessage(getString(R.string.please_delete_image_using_your_phones_gallery_app));
            openImageInViewer(this.fileUri);
        }
    }

    private void setupViews() {

    }

    private void openImageEditor(View view) {
        // Calls fileUri.toString(), so fileUri must be set before this runs.
        Router.getInstance().openPhotoEditor(hostActivity, app, this.fileUri.toString(), getString(R.string.image_editor), true, true);
        AppContainer.getInstance().getAdsModule().showInterstitialAd(hostActivity, null);
        // Finishes the host without setResult, so the grid gets no reload request and depends on
        // its onRestart reload to pick up changes.
        getActivity().finish();
    }

    private void openInSystemGallery(View view){
        this.openImageInViewer(this.fileUri);
    }

    /**
     * Opens the creation itself through the FileProvider, with read and write grants, so that
     * what the receiving app deletes is the original, not a copy.
     */
    private void openImageInViewer(Uri fileUri){
        if(fileUri !=null) {
            // The bitmap load works only as a readability gate: onSuccess ignores the bitmap and
            // builds the viewer intent from fileUri.
            AppContainer.getInstance().getCommonUtils().loadBitmap(hostActivity, fileUri.toString(), new FileCallback<Bitmap>() {
                @Override
                public void onError(String message, Throwable throwable) {
                    AppContainer.getInstance().getLogger().log(TAG, "Errer::"+message+(throwable !=null ?throwable.getMessage():""));
                }

                @Override
                public void onSuccess(Bitmap bitmap) {


                    // Takes the path from fileUri, so this expects a file-style URI, and maps that
                    // file through FileUriHelper into the URI given to the viewer.
                    Uri imgUri = FileUriHelper.getUriForFile(hostActivity, new File(fileUri.getPath()));
                    if (imgUri != null) {

                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(imgUri, "image/*");


                        try {
                            // Launched through activityLauncher, so that coming back from the
                            // viewer triggers finishWithReloadResult.
                            activityLauncher.launch(intent);
                        } catch (android.content.ActivityNotFoundException e) {
                            hostActivity.showMessage(getString(R.string.no_app_to_open_image));
                        }
                    } else {
                        AppContainer.getInstance().getLogger().log(TAG, "imgUri is null");
                    }

                }
            });



        }
    }

    public void loadArguments(){

        Bundle bundle = getArguments();
        // With no arguments, app stays null, and the share and edit calls receive null.
        if(bundle == null){
            AppContainer.getInstance().getLogger().log(TAG, "Bundle is null");
            return;
        }
        app = (App)bundle.getParcelable("BUNDLE_KEY_APP");
        menu = (Menu)bundle.getParcelable("BUNDLE_KEY_MENU");
        section = (Section)bundle.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        screenTitle = bundle.getString("BUNDLE_KEY_SCREEN_TITLE","");

    }

    private void finishWithReloadResult() {
        Intent intent = new Intent();
        // The grid's launcher callback reloads only when the result is RESULT_OK and this extra is
        // true.
        intent.putExtra("RELOAD_REQUESTED", true);
        // setResult has to come before finish, or the result does not reach the launcher that
        // opened the host.
        hostActivity.setResult(Activity.RESULT_OK, intent);
        hostActivity.finish();
    }
}
