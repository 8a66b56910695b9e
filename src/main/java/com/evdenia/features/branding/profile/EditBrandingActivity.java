/*
 * Hosts two profile editing forms, business and personal, in one fragment container, and the
 * bottom navigation bar switches between them. onCreate reads the launching intent's extras
 * through loadExtras, which builds both forms, and only then shows the starting form, so that
 * order must hold. A camera or gallery image is turned into a content Uri and sent to the cut-out
 * screen through cutOutLauncher. The cut result goes to the registered CutOutListener together
 * with imageIndex. Leaving by back or by the toolbar's up arrow saves the attached form, returns
 * RESULT_OK and shows a saved message.
 */
package com.evdenia.features.branding.profile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.CutOut;
import com.google.android.branddesign.FileUriHelper;
import com.google.android.branddesign.Router;
import com.evdenia.base.ImageSelectorBaseActivity;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Section;
import com.evdenia.features.branding.editor.AddBrandingActivity;
import com.evdenia.features.branding.editor.BrandingDesignFragment;
import com.evdenia.luxuryphotoframes.R;

import java.io.File;

public class EditBrandingActivity extends ImageSelectorBaseActivity {
    private final String logTag = "EditBrandingActivity";
    /**
     * Branding type read from the extras, which is 0 when absent; onCreate then maps it to one of
     * the two share types.
     */
    int selectedItem;
    /**
     * Read when the cut-out result arrives, not when the cut-out screen is launched, so the
     * listener gets whatever value it holds at that moment.
     */
    public int imageIndex = 0;

    /**
     * Registered in onCreate and null until then.
     */
    ActivityResultLauncher<Intent> cutOutLauncher = null;
    BrandingProfileFragment businessFragment = null;
    BrandingProfileFragment personalFragment = null;
    BaseActivity host;
    private App app = null;
    private com.evdenia.dtos.entity.Menu menu = null;
    private Section currentSection = null;
    private String screenTitle = null;
    /**
     * Receives cut images; while it is null, a successful cut result is dropped.
     */
    CutOutListener cutOutListener = null;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.bottomNavigationView)
    BottomNavigationView bottomNavigationView;


    /**
     * Static route that lets the anonymous navigation listener reach the private replaceFragment.
     */
    static void switchFragment(EditBrandingActivity editBrandingActivity, BrandingProfileFragment fragment) {
        editBrandingActivity.replaceFragment(fragment);
    }

    private void replaceFragment(BrandingProfileFragment brandingProfileFragment) {
        // Put the given profile form into the fragment container
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes whichever form sits in the container, and no back stack entry is added,
        // so back leaves the activity rather than returning to the previous form.
        fragmentTransaction.replace(R.id.flFragment, brandingProfileFragment);
        // The commit runs asynchronously, so the new form is not yet attached when this returns.
        fragmentTransaction.commit();
    }

    @Override
    public String getScreenTitle() {
        // The title comes from the string resource, not from the screenTitle extra.
        return getString(R.string.branding_profile);
    }

    @Override
    public void onImageSelected(ActivityResult resultData, File imageFile, MediaSource mediaSource) {
        // Only camera and gallery images start a cut-out; any other source does nothing.
        switch (mediaSource) {
            case SOURCE_CAMERA:
            case SOURCE_GALLERY:
                Uri imageUri = FileUriHelper.getUriForFile(this, imageFile);
                // If no Uri can be made for the file, the picked image is dropped without a
                // message.
                if (imageUri != null) {
                    CutOut.builder().source(imageUri).start(this, app, cutOutLauncher);
                }
                break;
        }
    }

    /**
     * With no extras, both forms are built from an empty bundle and selectedItem stays 0, so the
     * business form is shown.
     */
    public void loadExtras() {
        Bundle bundle = getIntent().getExtras();

        if (bundle == null) {
            AppContainer.getInstance().getLogger().warn(logTag, "Bundle is null");
            bundle = new Bundle();
        }
        // Missing keys give null for the parcelables, an empty string for the title and 0 for the
        // selected item.
        app = bundle.getParcelable("BUNDLE_KEY_APP");
        menu = bundle.getParcelable("BUNDLE_KEY_MENU");
        currentSection = bundle.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        screenTitle = bundle.getString("BUNDLE_KEY_SCREEN_TITLE", "");
        selectedItem = bundle.getInt("BUNDLE_KEY_SELECTED_ITEM");
        // Both forms are built from the same bundle, so each one sees every extra.
        businessFragment = UpdateBusinessProfileFragment.newInstance(bundle);
        personalFragment = UpdatePersonalProfileFragment.newInstance(bundle);

    }

    public void setCutOutListener(CutOutListener cutOutListener) {
        this.cutOutListener = cutOutListener;
    }


    @Override
    public void onBackPressed() {
        // The shown form keeps what the user typed before the message says it is saved.
        saveShownForm();
        // The result is RESULT_OK on every back exit, whether or not anything changed.
        setResult(Activity.RESULT_OK);

        showMessage(Gravity.CENTER, getString(R.string.profile_saved));
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window title must go before super.onCreate, since the toolbar takes its place.
        AppContainer.getInstance().getAppFlowHelper().removeTitleBar(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_brading);
        ButterKnife.bind(this);
        // Must run before the form is chosen below, since it creates both fragments and sets
        // selectedItem.
        loadExtras();
        setupToolbar(toolbar);

        host = this;

        // The branding type 2 (personal) counts as 102; anything else shows the business form.
        if (selectedItem == AddBrandingActivity.BRANDING_TYPE_PERSONAL) {
            selectedItem = BrandingDesignFragment.SHARE_TYPE_PERSONAL;
        } else if (selectedItem != BrandingDesignFragment.SHARE_TYPE_PERSONAL) {
            selectedItem = BrandingDesignFragment.SHARE_TYPE_BUSINESS;
        }
        // 101 opens the business profile, 102 the personal profile
        if (selectedItem == BrandingDesignFragment.SHARE_TYPE_BUSINESS) {
            replaceFragment(businessFragment);
            // The navigation listener is attached only after these calls, so setting the selected
            // item here does not run it and replace the form a second time.
            bottomNavigationView.setSelectedItemId(R.id.bottomNavBtnBusinessProfile);
        } else if (selectedItem == BrandingDesignFragment.SHARE_TYPE_PERSONAL) {
            replaceFragment(personalFragment);
            bottomNavigationView.setSelectedItemId(R.id.bottomNavBtnPersonalProfile);
        }
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // An unknown item id changes nothing, and returning true still marks the
                        // tapped item as selected.
                        switch (menuItem.getItemId()) {
                            case R.id.bottomNavBtnBusinessProfile:
                                switchFragment(EditBrandingActivity.this, businessFragment);
                                break;
                            case R.id.bottomNavBtnPersonalProfile:
                                switchFragment(EditBrandingActivity.this, personalFragment);
                                break;
                        }
                        return true;
                    }
                });

        // registerForActivityResult has to be called before the activity is started, which is why
        // the launcher is created here in onCreate.
        cutOutLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Cancelled or failed cut-outs are ignored without a message.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    try {
                        Uri imageUri = CutOut.getUri(result.getData());
                        if (imageUri != null) {
                            if (cutOutListener != null) {
                                cutOutListener.onImageCut(imageUri, imageIndex);
                            }
                        } else {
                            showMessage(Gravity.CENTER, getString(R.string.something_went_wrong));
                            AppContainer.getInstance().getLogger().warn(logTag, "CutOut::imageUri is null");
                        }
                    } catch (Exception e) {
                        AppContainer.getInstance().getLogger().error(logTag, "[3]CutOut::error", e);
                        showMessage(Gravity.CENTER, getString(R.string.something_went_wrong));
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The parameter shadows the entity menu field, so here menu is the options menu.
        getMenuInflater().inflate(R.menu.optionmenu_tutorial_branding_editor, menu);
        getMenuInflater().inflate(R.menu.optionmenu_app_links_common, menu);
        // Both menu resources are inflated into the same menu before the tutorial item is looked
        // up and its icon is tinted white.
        menu.findItem(R.id.btnBrandingEditorTutorial)
                .getIcon()
                .setTint(ContextCompat.getColor(this, R.color.white));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Let each attached profile form clean up before the activity goes away
        if (businessFragment != null && businessFragment.isAdded() && !businessFragment.isRemoving()) {
            businessFragment.clearState(true);
        }

        if (personalFragment != null && personalFragment.isAdded() && !personalFragment.isRemoving()) {
            personalFragment.clearState(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.btnBrandingEditorTutorial) {
            Router.getInstance()
                    .showBrandingEditorTutorial(EditBrandingActivity.this, app);
            return true;
        }
        if (itemId == android.R.id.home) {
            // The toolbar's up arrow leaves like back does.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the form on screen (the other one saved itself when it was replaced).
     */
    private void saveShownForm() {
        // A form is saved only while it is attached, which is the form shown in the container.
        if (businessFragment != null && businessFragment.isAdded()) {
            businessFragment.saveProfile();
        }
        if (personalFragment != null && personalFragment.isAdded()) {
            personalFragment.saveProfile();
        }
    }

    @Override
    public int getAdContainerId() {
        return R.id.LinearLayout_adViewContainer;
    }

    /**
     * onImageCut receives the cut image's Uri and the value imageIndex held when the result came
     * back.
     */
    public interface CutOutListener {
        void onImageCut(Uri uri, int index);
    }
}
