/*
 * Abstract base for screens that get an image from the camera, the gallery or the collage editor
 * and hand it to subclasses through onImageSelected. Callers start at ensurePermissionsThen, which
 * checks storage and camera permissions, requests any that are missing and reruns itself when they
 * are granted. Once both are held, it calls handleImageSource, which maps a numeric source to a
 * chooser dialog or to one of three result launchers. The launchers are registered in onCreate, so
 * onCreate must run before any of them is launched. The imageFile field is shared: openCamera
 * fills it, and the camera and collage callbacks read it.
 */
package com.evdenia.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.FileUriHelper;
import com.google.android.branddesign.Router;
import com.google.android.branddesign.SelectionCallback;
import com.evdenia.base.listeners.PermissionCallback;
import com.evdenia.dtos.entity.App;
import com.evdenia.luxuryphotoframes.R;

import java.io.File;
import java.io.IOException;

/**
 * Base class for all the activities in which user want to select image from camera,gallery,collage
 */

public abstract class ImageSelectorBaseActivity extends BaseActivity {
   //====================VARIABLES DECLARATION/INITIALIZATION===========================

    public static String TAG = "ImageSelectorBaseActivity";

    /**
     * source type which shows the camera, gallery and collage selection dialog
     */
    protected static final int THIRD_SOURCE_SELECTION_CONSTANT = 5;


    /**
     * To indicate from where image is resolved
     */
    public enum MediaSource {
        /**
         * Passed to onImageSelected so subclasses know which launcher produced the result.
         */
        SOURCE_GALLERY,
        SOURCE_CAMERA,
        SOURCE_COLLAGE;
    }

    /**
     * launchers to start the collage editor, the camera and the gallery for a result
     */

    ActivityResultLauncher<Intent> collageLauncher = null;
    /**
     * Each launcher stays null until onCreate registers it, so every launch path depends on
     * onCreate having run first.
     */
    ActivityResultLauncher<Intent> cameraLauncher = null;
    ActivityResultLauncher<Intent> galleryLauncher = null;

    /**
     * used to keep file of which path of image is resolved
     */
    File imageFile = null;

    //====================METHOD DECLARATION/DEFINITION===========================


    /**
     * Registers the result launchers for the collage editor, the camera and the gallery
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate because AndroidX result launchers must be registered
        // before the activity is started; a later call throws IllegalStateException.
        collageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Cancelled or failed results are dropped without a message; onImageSelected only
                // sees RESULT_OK.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // The collage result is reported with the current imageFile, which is whatever
                    // openCamera last created, or null if the camera was never opened in this
                    // instance.
                    onImageSelected(result, imageFile, MediaSource.SOURCE_COLLAGE);

                }
            }
        });

        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // imageFile is the file openCamera created and passed as EXTRA_OUTPUT, so the
                    // captured photo is expected there rather than in the result data.
                    onImageSelected(result, imageFile, MediaSource.SOURCE_CAMERA);

                }
            }
        });

        galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {

            // Runs as the saveBitmap callback; a null file skips onImageSelected, but the loading
            // dialog is hidden either way.
            private void handleFile(ActivityResult result, File file) {
                if (file != null) {
                    onImageSelected(result, file, MediaSource.SOURCE_GALLERY);

                }
                hideLoading();//hide progress dialog
            }

            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // Loading is shown here, and every branch below hides it, either directly or
                    // through handleFile.
                    showLoading();//show progress dialog
                    Intent data = result.getData();

                    if (data != null && data.getData() != null) {
                        Uri selectedImage = data.getData();

                        try {
                            // Decodes the picked content URI into a full Bitmap; an unreadable URI
                            // raises an IOException, which is handled below.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);

                            if (bitmap != null) {

                                // The bitmap is written out as PNG and the resulting File reaches
                                // handleFile, so gallery picks reach subclasses as a file, just
                                // like camera shots.
                                AppContainer.getInstance().getCommonUtils().saveBitmap(ImageSelectorBaseActivity.this, bitmap, Bitmap.CompressFormat.PNG, file -> handleFile(result, file));
                            } else {

                                hideLoading();//hide progress dialog
                                showMessage(getResources().getString(R.string.something_went_wrong));
                            }
                        } catch (IOException e) {
                            hideLoading();//hide progress dialog
                            showMessage(getResources().getString(R.string.something_went_wrong));
                        }

                    } else {
                        hideLoading();//hide progress dialog
                    }


                }
            }
        });

    }


    /**
     * this method is used to open camera to capture an image into imageFile
     */
    private void openCamera() {
        try {

            // A fresh name and file are made for each capture, and imageFile is replaced before
            // the camera starts.
            String imageName = AppContainer.getInstance().getCommonUtils().generateImageName();
            imageFile = AppContainer.getInstance().getCommonUtils().createImageFile(ImageSelectorBaseActivity.this, imageName);

            // The camera app receives a URI for imageFile rather than its path; a null URI ends
            // the method with no message.
            Uri photoUri = FileUriHelper.getUriForFile(this, imageFile);


            if (photoUri != null) {

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // resolveActivity returns null when no installed app handles image capture; in
                // that case the user is asked to install one.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    cameraLauncher.launch(takePictureIntent);
                } else {
                    showMessage(getString(R.string.camera_app_not_found_please_install_camera_app_to_capture_image));
                }

            }
        } catch (Exception e) {
            // Failures while creating the file or launching the camera are only logged; the user
            // sees nothing.
            AppContainer.getInstance().getLogger().error(TAG, "Exception in openCameraForImage()::" + e.getMessage(), e);

        }
    }//openCamera() ends




    /**
     * Decide where image should be taken from
     *
     * @param app
     * @param source
     */
    private void handleImageSource(final App app, int source) {
        // Source codes: 5 offers camera, gallery and collage; 3 offers camera and gallery; 1 opens
        // the camera, 2 the gallery and 4 the collage editor; any other value falls back to 5.
        // Dialog picks recurse with 1, 2 or 4. For example, source 3 with position 1 calls
        // handleImageSource(app, 2), which opens the gallery.
        if (source == THIRD_SOURCE_SELECTION_CONSTANT) {
            AppContainer.getInstance().getDialogHelper().showSingleChoiceDialog(ImageSelectorBaseActivity.this, getString(R.string.select_image_source), new String[]{getString(R.string.camera),
                            getString(R.string.gallery),
                            getString(R.string.image_collage)},
                    new SelectionCallback() {
                        @Override
                        public void onItemSelected(int position, String item) {
                            if (position == 0) {
                                handleImageSource(app, 1);
                            } else if (position == 1) {
                                handleImageSource(app, 2);

                            } else if (position == 2) {
                                handleImageSource(app, 4);
                            }
                        }
                    });
        } else if (source == 3) {
            AppContainer.getInstance().getDialogHelper().showSingleChoiceDialog(ImageSelectorBaseActivity.this, getString(R.string.select_image_source), new String[]{getString(R.string.camera),
                            getString(R.string.gallery)},
                    new SelectionCallback() {
                        @Override
                        public void onItemSelected(int position, String item) {
                            if (position == 0) {
                                handleImageSource(app, 1);
                            } else if (position == 1) {
                                handleImageSource(app, 2);
                            }
                        }
                    });
        } else if (source == 1) {
            openCamera();
        } else if (source == 2) {
            pickFromGallery();
        } else if (source == 4) {
            // Only this branch dereferences app, so code 4 needs a non-null app; the result comes
            // back through collageLauncher.
            Router.getInstance().openCollageEditor(ImageSelectorBaseActivity.this, app, true, app.getThemeType(), collageLauncher);

        } else {
            // An unknown source re-enters with 5 and ends in the three-way dialog, so this
            // recursion is one level deep.
            handleImageSource(app, THIRD_SOURCE_SELECTION_CONSTANT);
        }

    }//handleImageSource() ends

    /**
     * This method opens a chooser to pick an image from the gallery
     */
    private void pickFromGallery() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);

            // When no app handles the intent, the user is asked to install a gallery app instead.
            if (intent.resolveActivity(getPackageManager()) != null) {

                galleryLauncher.launch(Intent.createChooser(intent, getString(R.string.select_picture)));
            } else {
                showMessage(getString(R.string.gallery_app_not_found_please_install_gallery_app_to_pick_image));
            }
        } catch (Exception e) {
            AppContainer.getInstance().getLogger().error(TAG, "Exception in pickImageFromGallery()::" + e.getMessage(), e);
        }

    }//pickFromGallery() ends




    /**
     * This method tests if the user has granted the required permissions and If he/she has not, it
     * asks the user
     *
     * @param app
     * @param source
     */
    public void ensurePermissionsThen(App app, int source,String tag) {

        /** parameters which indicate that storage permission and camera permission are granted **/
        boolean hasStoragePermission = false;
        boolean hasCameraPermission = false;

        // The storage permission name comes from getStoragePermission() of the base class, not
        // from a fixed Manifest constant.
        int storagePermissionCheckResult = ContextCompat.checkSelfPermission(ImageSelectorBaseActivity.this, getStoragePermission());
        int cameraPermissionCheckResult = ContextCompat.checkSelfPermission(ImageSelectorBaseActivity.this, Manifest.permission.CAMERA);


        // The case where both are missing is checked first and gets request code 105 with the
        // combined rationale; otherwise code 102 covers missing storage only and 103 missing
        // camera only.
        if (storagePermissionCheckResult != PackageManager.PERMISSION_GRANTED && cameraPermissionCheckResult != PackageManager.PERMISSION_GRANTED) {
            int permissionsRequestCode = 105;
            String rationale = getString(R.string.please_provide_permission_gallery_and_camera);

            PermissionCallback callback = new PermissionCallback() {
                @Override
                public void onResult(boolean granted, int requestCode) {
                    // On a grant the whole check reruns, so a permission still missing is
                    // requested next; only when both are held does the flow reach
                    // handleImageSource.
                    if (granted) {
                        // permission was granted, yay!
                        ensurePermissionsThen(app, source,tag);//recursion
                    } else {
                        // A refusal ends the flow with this toast, and no image source is opened.
                        Toast.makeText(ImageSelectorBaseActivity.this, getString(R.string.please_provide_permission_gallery_and_camera), Toast.LENGTH_LONG).show();
                    }
                }
            };

            // The request answers later through the callback, so this call returns at the flag
            // check below.
            requestPermission(ImageSelectorBaseActivity.this, permissionsRequestCode, rationale, callback);
        } else if (storagePermissionCheckResult != PackageManager.PERMISSION_GRANTED) {
            int permissionsRequestCode = 102;
            String rationale = getString(R.string.please_provide_permission_to_select_photo_from_gallery);

            PermissionCallback callback = new PermissionCallback() {
                @Override
                public void onResult(boolean granted, int requestCode) {
                    if (granted) {
                        // permission was granted, yay!
                        ensurePermissionsThen(app, source,tag);//recursion
                    } else {
                        Toast.makeText(ImageSelectorBaseActivity.this, getString(R.string.please_provide_permission_to_select_photo_from_gallery), Toast.LENGTH_LONG).show();
                    }
                }
            };

            requestPermission(ImageSelectorBaseActivity.this, permissionsRequestCode, rationale, callback);
        } else if (cameraPermissionCheckResult != PackageManager.PERMISSION_GRANTED) {
            int permissionsRequestCode = 103;
            String rationale = getString(R.string.please_provide_permission_to_capture_photo_by_camera);

            PermissionCallback callback = new PermissionCallback() {
                @Override
                public void onResult(boolean granted, int requestCode) {
                    // permission request result
                    if (granted) {
                        // permission was granted, yay!
                        ensurePermissionsThen(app, source,tag);//recursion
                    } else {
                        Toast.makeText(ImageSelectorBaseActivity.this, getString(R.string.please_provide_permission_to_capture_photo_by_camera), Toast.LENGTH_LONG).show();
                    }
                }
            };

            requestPermission(ImageSelectorBaseActivity.this, permissionsRequestCode, rationale, callback);
        } else {
            // The flags are set only here, where both permissions are already granted.
            hasCameraPermission = true;
            hasStoragePermission = true;
        }

        // Every branch that requested a permission returns here; the image source is then handled
        // by the rerun from its callback.
        if (!hasCameraPermission || !hasStoragePermission) {
            return;
        }

        //=========================================permission verified===========================
        handleImageSource(app, source);


    }//ensurePermissionsThen() method ends


    /**
     * Called only for RESULT_OK. The file is imageFile for camera and collage, and the saved
     * non-null copy for gallery picks.
     */
    public abstract void onImageSelected(ActivityResult result, File imageFile, MediaSource mediaSource);


}//ImageSelectorBaseActivity class ends
