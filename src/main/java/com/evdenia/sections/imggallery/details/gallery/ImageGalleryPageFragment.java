/*
 * Shows one gallery image in a zoomable view and wires four buttons: like, share, download and
 * set-as. newInstance builds the arguments bundle, and onCreateView reads it back and loads the
 * image with Glide. onCreateView also shows the like flag carried by the media file, then replaces
 * it with the value stored in the database. Share and set-as both go through withImageUri, which
 * saves a PNG copy and passes its content Uri to the given action. Download instead hands the URL
 * and a target path to MediaDownloadIntentService.
 */
package com.evdenia.sections.imggallery.details.gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.AppDatabase;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseFragment;
import com.google.android.branddesign.FileCallback;
import com.google.android.branddesign.FileUriHelper;
import com.google.android.branddesign.ShareItem;
import com.google.android.branddesign.TaskRunner;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.MediaFile;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.network.filedownloader.DownloadResultReceiver;
import com.evdenia.services.network.filedownloader.MediaDownloadIntentService;

import java.io.File;
import java.util.function.Consumer;

/**
 * One page of the full-screen gallery: the image, zoomable (PhotoView), with like, share,
 * download (into the creations folder) and "set as" buttons.
 */
public class ImageGalleryPageFragment extends BaseFragment {
    /**
     * Label passed to the logger with every error or warning this page writes.
     */
    private final String tag = "ImageGalleryPage";
    private App app;
    private String screenTitle;
    private MediaFile mediaFile;
    /**
     * Like state the button shows. It starts from the media file, is overwritten by the database
     * answer, and is flipped by toggleLike.
     */
    private boolean liked;
    private ImageButton likeButton;

    /**
     * Packs the arguments under the same keys that onCreateView reads. Create the fragment through
     * this method, because onCreateView calls requireArguments, which fails on a fragment that has
     * no arguments.
     */
    public static ImageGalleryPageFragment newInstance(App app, String title, MediaFile mediaFile, boolean isFavSection) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY_APP", app);
        bundle.putString("BUNDLE_KEY_SCREEN_TITLE", title);
        bundle.putParcelable("BUNDLE_KEY_IMAGEGALLERY_SELECTED", mediaFile);
        bundle.putBoolean("BUNDLE_KEY_IS_FAV_SECTION", isFavSection);
        ImageGalleryPageFragment fragment = new ImageGalleryPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gallery_page, container, false);
        Bundle bundle = requireArguments();
        app = bundle.getParcelable("BUNDLE_KEY_APP");
        screenTitle = bundle.getString("BUNDLE_KEY_SCREEN_TITLE");
        mediaFile = bundle.getParcelable("BUNDLE_KEY_IMAGEGALLERY_SELECTED");

        PhotoView photoView = rootView.findViewById(R.id.PhotoView_image);
        Glide.with(this).load(getImageUrl())
                .placeholder(R.drawable.progress_animation)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(photoView);

        likeButton = rootView.findViewById(R.id.btnLike);
        likeButton.setOnClickListener(v -> toggleLike());
        rootView.findViewById(R.id.btnShare).setOnClickListener(v -> shareImage());
        rootView.findViewById(R.id.btnDownload).setOnClickListener(v -> downloadImage());
        rootView.findViewById(R.id.btnSetAs).setOnClickListener(v -> setAs());

        // The flag carried in the media file is shown at once, so the button has a state before
        // the database lookup below answers.
        liked = mediaFile.isLiked();
        showLike();
        TaskRunner.getInstance().execute(() -> AppContainer.getInstance().getDatabase().isLiked(AppDatabase.KIND_MEDIA_FILES, mediaFile.getUuid()),
                isLiked -> {
                    // The stored state replaces the carried one. Boolean.TRUE.equals turns a null
                    // answer into not liked.
                    liked = Boolean.TRUE.equals(isLiked);
                    showLike();
                });
        return rootView;
    }

    private String getImageUrl() {
        // Display, share, download and set-as all build the URL here, so all four act on the same
        // image.
        return AppContainer.getInstance().getCommonUtils().getFullUrl(getContext(), mediaFile.getUrl());
    }

    private String getImageTitle() {
        // Falls back to the screen title when the media file has no title of its own.
        return mediaFile.getTitle() != null ? mediaFile.getTitle() : screenTitle;
    }

    private void showLike() {
        // likeButton is null until onCreateView has run, so a call before then changes nothing.
        if (likeButton != null) {
            likeButton.setImageResource(liked ? R.drawable.ic_action_favorite_liked : R.drawable.ic_action_favorite);
            // The description names the action a tap will take: unlike when liked, like when not.
            likeButton.setContentDescription(getString(liked ? R.string.media_unlike : R.string.media_like));
        }
    }

    private void toggleLike() {
        // The flag, the media file and the button all change before the database write is started,
        // so the screen shows the new state straight away.
        liked = !liked;
        mediaFile.setLiked(liked);
        showLike();
        // Copy captured for the lambdas, so the write and the message use this tap's value even if
        // liked changes again before they run.
        final boolean value = liked;
        TaskRunner.getInstance().execute(() -> {
            AppContainer.getInstance().getDatabase().setLiked(AppDatabase.KIND_MEDIA_FILES, mediaFile.getSectionUuid(), mediaFile, value);
            return value;
        }, done -> {
            // The fragment may be detached by the time the write finishes, and getString needs an
            // attached fragment.
            if (isAdded()) {
                activity.showMessage(getString(value ? R.string.media_added_to_favourites : R.string.media_removed_from_favourites));
            }
        });
    }

    /**
     * Loads the image, keeps a copy in the share cache and hands its content Uri on.
     */
    private void withImageUri(Consumer<Uri> action) {
        // The activity is kept in a local, so the callbacks below all use the host that started
        // the load.
        BaseActivity host = activity;
        // Each way out hides the indicator again: the error callback does, and so does the save
        // callback, whether or not it got a file.
        host.showLoading();
        AppContainer.getInstance().getCommonUtils().loadBitmap(host, getImageUrl(), new FileCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                AppContainer.getInstance().getCommonUtils().saveBitmap(host, bitmap, Bitmap.CompressFormat.PNG, file -> {
                    host.hideLoading();
                    // A failed save (null file) and a file with no Uri end in the same generic
                    // message, and the action is not run.
                    Uri uri = file == null ? null : FileUriHelper.getUriForFile(host, file);
                    if (uri == null) {
                        host.showMessage(host.getString(R.string.something_went_wrong));
                        return;
                    }
                    action.accept(uri);
                });
            }

            @Override
            public void onError(String message, Throwable throwable) {
                host.hideLoading();
                AppContainer.getInstance().getLogger().error(tag, "image: " + message, throwable);
                host.showMessage(host.getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * Opens the share screen with a copy of the image.
     */
    private void shareImage() {
        withImageUri(uri -> AppContainer.getInstance().getCommonUtils().share(activity, app,
                new ShareItem(getImageTitle(), getImageTitle(), getImageTitle(), uri.toString(), "image/*", getImageUrl(), screenTitle)));
    }

    /**
     * Downloads the image file through MediaDownloadIntentService into the creations folder.
     */
    private void downloadImage() {
        BaseActivity host = activity;
        String url = getImageUrl();
        // The file name is taken from the URL's last path segment. A URL whose path has no
        // segments gives null, and a generated name is used instead.
        String name = Uri.parse(url).getLastPathSegment();
        File destination = new File(AppContainer.getInstance().getCommonUtils().getCreationsDirectory(host),
                System.currentTimeMillis() + "_" + (name == null ? AppContainer.getInstance().getCommonUtils().generateImageName() : name));
        host.showMessage(host.getString(R.string.downloading));
        MediaDownloadIntentService.downloadMedia(host, app, url, destination.getAbsolutePath(), new DownloadResultReceiver.ResultListener<String>() {
            @Override
            public void onSuccess(String path) {
                host.showMessage(host.getString(R.string.media_saved_to_creations));
            }

            @Override
            public void onError(String error) {
                // A failed download is logged as a warning and shows the user no message.
                AppContainer.getInstance().getLogger().warn(tag, "download: " + error);
            }
        });
    }

    /**
     * Offers the image to the apps that take a picture as their own (wallpaper, contact photo...),
     * through the system's "Set as" chooser, as the share screen's "Set As" does.
     */
    private void setAs() {
        BaseActivity host = activity;
        withImageUri(uri -> {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // A chooser is always shown, titled with the set-as string, even when only one app can
            // take the image.
            host.startActivity(Intent.createChooser(intent, host.getString(R.string.media_set_as)));
        });
    }
}
