package com.evdenia.features.branding.editor;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evdenia.base.ImageSelectorBaseActivity;
import com.evdenia.dtos.entity.App;
import com.evdenia.luxuryphotoframes.R;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.FileCallback;
import com.google.android.branddesign.FileUriHelper;
import com.google.android.branddesign.Router;
import com.google.android.branddesign.TaskRunner;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Adds the user's branding to an image: the branded designs of one type (business or personal)
 * drawn over a background, one page each. The background is the image sent under
 * BUNDLE_KEY_URL, or, with none, one the user picks by camera or gallery as the screen opens.
 * A design's done button saves it and returns its path under BUNDLE_KEY_URL; when the
 * background was picked here, the photo editor then opens on the result.
 */
public class AddBrandingActivity extends ImageSelectorBaseActivity {
    private static final String TAG = "AddBrandingActivity";
    /** BUNDLE_KEY_SELECTED_ITEM of the business designs; 2 is personal. */
    public static final int BRANDING_TYPE_BUSINESS = 1;
    public static final int BRANDING_TYPE_PERSONAL = 2;

    /** Local file path of the background the designs draw on; null until there is one. */
    public static String backgroundUrl = null;
    /**
     * True when the background is picked on this screen (no image was sent); the saved design
     * then goes on to the photo editor.
     */
    public static boolean pickBackgroundOnCreate = false;

    private App app = null;
    private int brandingType = BRANDING_TYPE_BUSINESS;
    private boolean showChangeBgButton = false;
    private ViewPager designPager;
    private DesignPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_branding);
        String url = loadExtras();
        setupToolbar(findViewById(R.id.toolbar));

        designPager = findViewById(R.id.pagerBrandingDesigns);
        pagerAdapter = new DesignPagerAdapter(getSupportFragmentManager());
        designPager.setAdapter(pagerAdapter);
        TabLayout tabs = findViewById(R.id.tabsBrandingDesigns);
        tabs.setupWithViewPager(designPager);

        if (savedInstanceState != null && backgroundUrl != null) {
            // Recreated: the background chosen before is still there.
            return;
        }
        backgroundUrl = null;
        pickBackgroundOnCreate = url == null || url.trim().isEmpty();
        if (pickBackgroundOnCreate) {
            pickBackground();
        } else {
            loadBackground(url);
        }
    }

    private String loadExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            AppContainer.getInstance().getLogger().warn(TAG, "Bundle is null");
            return null;
        }
        app = bundle.getParcelable("BUNDLE_KEY_APP");
        brandingType = bundle.getInt("BUNDLE_KEY_SELECTED_ITEM", BRANDING_TYPE_BUSINESS);
        showChangeBgButton = bundle.getBoolean("BUNDLE_KEY_SHOW_CHANGE_BG_BTN", false);
        return bundle.getString("BUNDLE_KEY_URL");
    }

    private boolean isPersonal() {
        return brandingType == BRANDING_TYPE_PERSONAL || brandingType == BrandingDesignFragment.SHARE_TYPE_PERSONAL;
    }

    @Override
    public String getScreenTitle() {
        return getString(isPersonal() ? R.string.personal_templates : R.string.business_templates);
    }

    @Override
    public int getAdContainerId() {
        return R.id.LinearLayout_adViewContainer;
    }

    /** Asks for a background image (camera or gallery). */
    public void pickBackground() {
        ensurePermissionsThen(app, 3, TAG);
    }

    @Override
    public void onImageSelected(ActivityResult result, File imageFile, MediaSource mediaSource) {
        if (imageFile != null && imageFile.exists()) {
            setBackground(imageFile);
        } else {
            showMessage(getString(R.string.something_went_wrong));
        }
    }

    /**
     * Makes a local file of the sent image: a local path of the app's own folders is used as it
     * is, a server address is downloaded, and a content or file Uri or another path is copied
     * (the designs show the background through the app's file provider).
     */
    private void loadBackground(String url) {
        File local = new File(url);
        if (url.startsWith("/") && local.exists() && FileUriHelper.getUriForFile(this, local) != null) {
            setBackground(local);
            return;
        }
        showLoading();
        if (url.startsWith("content:") || url.startsWith("file:") || local.exists()) {
            Uri source = local.exists() ? Uri.fromFile(local) : Uri.parse(url);
            TaskRunner.getInstance().execute(() -> copyToCache(source), file -> {
                hideLoading();
                if (file != null) {
                    setBackground(file);
                } else {
                    showMessage(getString(R.string.something_went_wrong));
                }
            });
            return;
        }
        String fullUrl = AppContainer.getInstance().getCommonUtils().getFullUrl(this, url);
        AppContainer.getInstance().getCommonUtils().downloadFile(this, app, fullUrl, new FileCallback<File>() {
            @Override
            public void onSuccess(File file) {
                hideLoading();
                setBackground(file);
            }

            @Override
            public void onError(String message, Throwable throwable) {
                hideLoading();
                AppContainer.getInstance().getLogger().error(TAG, "background download failed: " + message, throwable);
                showMessage(getString(R.string.something_went_wrong));
            }
        });
    }

    private File copyToCache(Uri uri) throws Exception {
        File dir = new File(getCacheDir(), "images");
        dir.mkdirs();
        File file = new File(dir, "branding_bg_" + System.currentTimeMillis() + ".png");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    /** Draws every design again on the new background. */
    private void setBackground(File file) {
        backgroundUrl = file.getAbsolutePath();
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.optionmenu_add_branding, menu);
        menu.findItem(R.id.btnChangeBackground).setVisible(showChangeBgButton || pickBackgroundOnCreate);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.btnChangeBackground) {
            pickBackground();
            return true;
        } else if (itemId == R.id.btnBrandingProfile) {
            Router.getInstance().openBrandingProfile(this, app,
                    isPersonal() ? BrandingDesignFragment.SHARE_TYPE_PERSONAL : BrandingDesignFragment.SHARE_TYPE_BUSINESS, null);
            return true;
        } else if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The designs of the branding type. Every page is built again when the background changes.
     */
    private class DesignPagerAdapter extends FragmentStatePagerAdapter {
        DesignPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            if (isPersonal()) {
                return position == 0 ? PersonalDesignOneFragment.newInstance(app, position)
                        : PersonalDesignTwoFragment.newInstance(app, position);
            }
            return position == 0 ? BusinessDesignOneFragment.newInstance(app, position)
                    : BusinessDesignTwoFragment.newInstance(app, position);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(R.string.branding_design_title, position + 1);
        }
    }
}
