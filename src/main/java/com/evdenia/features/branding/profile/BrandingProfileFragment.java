package com.evdenia.features.branding.profile;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.BrandingEntity;
import com.evdenia.luxuryphotoframes.R;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A branding profile form (business or personal) shown in EditBrandingActivity. It edits the
 * saved BrandingEntity: its fields are filled from the profile and written back when the form
 * leaves the screen. Its logo (or photo) is picked with the host's camera / gallery chooser and
 * cut-out step, then kept as a private copy.
 */
public abstract class BrandingProfileFragment extends BaseFragment implements EditBrandingActivity.CutOutListener {
    private static final String TAG = "BrandingProfileFragment";

    protected App app;
    protected ImageView logoView;
    protected RadioGroup socialMediaGroup;
    /** The logo of the form as a Uri string, null when none is chosen. */
    protected String logoUri;

    /** The form's layout. */
    protected abstract int getLayoutId();

    /** The image slot of this form's logo, told to the host when it picks an image. */
    protected abstract int getImageIndex();

    /** Finds the form's inputs in rootView. */
    protected abstract void bindViews(View root);

    /** Shows the profile's values of this form (the profile is never null). */
    protected abstract void showProfile(BrandingEntity branding);

    /** Writes the form's values into the profile. */
    protected abstract void fillProfile(BrandingEntity branding);

    static Bundle copyArguments(Bundle bundle) {
        Bundle args = new Bundle();
        if (bundle != null) {
            args.putParcelable("BUNDLE_KEY_APP", bundle.getParcelable("BUNDLE_KEY_APP"));
        }
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            app = getArguments().getParcelable("BUNDLE_KEY_APP");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        bindViews(rootView);
        BrandingEntity branding = AppContainer.getInstance().getBrandingRepository().getBranding();
        if (branding != null) {
            showProfile(branding);
        }
        showLogo();
        logoView.setOnClickListener(v -> pickLogo());
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        saveProfile();
    }

    /**
     * Asks the host for an image (camera or gallery); it comes back cut out in onImageCut.
     */
    private void pickLogo() {
        if (!(activity instanceof EditBrandingActivity)) {
            return;
        }
        EditBrandingActivity host = (EditBrandingActivity) activity;
        host.imageIndex = getImageIndex();
        host.setCutOutListener(this);
        host.ensurePermissionsThen(app, 3, TAG);
    }

    @Override
    public void onImageCut(Uri uri, int index) {
        if (index != getImageIndex() || activity == null) {
            return;
        }
        File copy = copyToPrivateFile(uri);
        if (copy == null) {
            activity.showMessage(getString(R.string.something_went_wrong));
            return;
        }
        deleteOldLogo();
        logoUri = Uri.fromFile(copy).toString();
        saveProfile();
        showLogo();
    }

    /**
     * Writes the form into the saved profile (a new one when there is none yet).
     */
    public void saveProfile() {
        if (rootView == null) {
            return;
        }
        BrandingEntity branding = AppContainer.getInstance().getBrandingRepository().getBranding();
        if (branding == null) {
            branding = new BrandingEntity();
        }
        fillProfile(branding);
        AppContainer.getInstance().getBrandingRepository().saveBranding(branding);
    }

    /**
     * Called by the host before it goes away: the form stops listening for cut-out images and,
     * with clearViews, lets its views go.
     */
    public void clearState(boolean clearViews) {
        if (activity instanceof EditBrandingActivity) {
            EditBrandingActivity host = (EditBrandingActivity) activity;
            if (host.cutOutListener == this) {
                host.setCutOutListener(null);
            }
        }
        if (clearViews) {
            saveProfile();
            rootView = null;
            logoView = null;
        }
    }

    /** The text of an input, or null when it is empty (so an empty input counts as missing). */
    protected static String textOf(EditText input) {
        String text = input.getText().toString().trim();
        return text.isEmpty() ? null : text;
    }

    /** The checked social media radio button's id, 0 when none. */
    protected int checkedSocialMedia() {
        int id = socialMediaGroup.getCheckedRadioButtonId();
        return id == -1 ? 0 : id;
    }

    protected void checkSocialMedia(int radioId) {
        if (radioId != 0 && rootView.findViewById(radioId) != null) {
            socialMediaGroup.check(radioId);
        }
    }

    private void showLogo() {
        if (logoUri != null) {
            Glide.with(this).load(Uri.parse(logoUri)).placeholder(R.drawable.ic_branding_logo_placeholder).into(logoView);
        } else {
            logoView.setImageResource(R.drawable.ic_branding_logo_placeholder);
        }
    }

    private File copyToPrivateFile(Uri uri) {
        File dir = new File(activity.getFilesDir(), "branding");
        dir.mkdirs();
        File file = new File(dir, "logo_" + getImageIndex() + "_" + System.currentTimeMillis() + ".png");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            AppContainer.getInstance().getLogger().error(TAG, "cannot copy the logo", e);
            return null;
        }
    }

    /** Removes the form's previous private logo copy. */
    private void deleteOldLogo() {
        if (logoUri == null) {
            return;
        }
        Uri old = Uri.parse(logoUri);
        if ("file".equals(old.getScheme()) && old.getPath() != null
                && old.getPath().startsWith(new File(activity.getFilesDir(), "branding").getPath())) {
            new File(old.getPath()).delete();
        }
    }
}
