/*
 * Shows a media item's image with a writing pad and two buttons: Clear and Save. onCreateView
 * reads the app, section, item and title from the arguments, loads the image with Glide and wires
 * the buttons, so it must run before either button can be used. Save turns the pad's container
 * view into a bitmap and passes it to CommonUtils to write under a generated name. The outcome is
 * reported as a message on the host activity.
 */
package com.google.android.branddesign;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.MediaFile;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.sections.imggallery.details.writingpad.WritingPadView;

/**
 * The writing pad (fragment id 1123): the item's image (BUNDLE_KEY_IMAGEGALLERY_SELECTED) to
 * write or trace over with a finger. Clear wipes the strokes; save stores image and strokes as a
 * PNG in the creations folder.
 */
public class WritingPadFragment extends BaseFragment {
    private final String tag = "WritingPadFragment";
    private App app;
    private Section section;
    private MediaFile mediaFile;
    private String screenTitle;
    private WritingPadView padView;
    private View padContainer;

    /**
     * The bundle must carry the keys onCreateView reads; any that are missing come back as null.
     */
    public static Fragment newInstance(Bundle bundle) {
        WritingPadFragment fragment = new WritingPadFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_writing_pad, container, false);
        // Without arguments an empty bundle is used, so every read returns null. The screen then
        // opens with no image, and its title falls back to an empty string.
        Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
        app = bundle.getParcelable("BUNDLE_KEY_APP");
        section = bundle.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        mediaFile = bundle.getParcelable("BUNDLE_KEY_IMAGEGALLERY_SELECTED");
        // The item's own title wins; the BUNDLE_KEY_SCREEN_TITLE value is used only when there is
        // no item or it has no title.
        screenTitle = mediaFile != null && mediaFile.getTitle() != null ? mediaFile.getTitle() : bundle.getString("BUNDLE_KEY_SCREEN_TITLE", "");

        // Save captures this container rather than padView, so the saved picture is everything the
        // container shows, not only the strokes.
        padContainer = rootView.findViewById(R.id.padContainer);
        padView = rootView.findViewById(R.id.writingPad);
        ImageView image = rootView.findViewById(R.id.ImageView_image);
        if (mediaFile != null) {
            // The stored URL is turned into a full URL first. DiskCacheStrategy.ALL keeps both the
            // source and the resized image on disk.
            Glide.with(this).load(AppContainer.getInstance().getCommonUtils().getFullUrl(getContext(), mediaFile.getUrl()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(image);
        }
        // Clear affects only the pad; the loaded image is left as it is.
        rootView.findViewById(R.id.btnClear).setOnClickListener(v -> padView.clear());
        rootView.findViewById(R.id.btnSave).setOnClickListener(v -> save());
        return rootView;
    }

    @Override
    public String getScreenTitle() {
        return screenTitle;
    }

    private void save() {
        // Messages in the save callback use host rather than the fragment, because a fragment's
        // getString throws once it is detached, and the callback may run later.
        BaseActivity host = activity;
        Bitmap bitmap = AppContainer.getInstance().getCommonUtils().getBitmapFromView(host, padContainer);
        // A null capture ends the save here with a failure message, and nothing is written.
        if (bitmap == null) {
            host.showMessage(getString(R.string.failed_to_save_image));
            return;
        }
        AppContainer.getInstance().getCommonUtils().saveBitmap(host, AppContainer.getInstance().getCommonUtils().generateImageName(), bitmap, file -> {
            // A null file means the write failed; only a non-null file is logged and reported as
            // saved to creations.
            if (file == null) {
                host.showMessage(host.getString(R.string.failed_to_save_image));
                return;
            }
            AppContainer.getInstance().getLogger().log(tag, "saved " + file);
            host.showMessage(host.getString(R.string.media_saved_to_creations));
        });
    }
}
