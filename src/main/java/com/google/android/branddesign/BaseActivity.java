/*
 * Subclasses inherit a fixed lifecycle: onCreate applies the theme from the launching intent, and
 * onPostCreate loads a banner into the container a subclass names through getAdContainerId.
 * Results of screens started with resultLauncher fan out to every listener registered through
 * addActivityResultListener. A permission request parks its callback in a map keyed by request
 * code, and onRequestPermissionsResult later removes the callback and answers it. The loading
 * dialog is created on the first showLoading and reused after that.
 */
package com.google.android.branddesign;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evdenia.base.listeners.PermissionCallback;
import com.evdenia.dtos.entity.App;
import com.evdenia.features.menu.AppPromotionPageType;
import com.evdenia.luxuryphotoframes.R;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's screens: theme, toolbar, bottom banner, loading indicator, messages, runtime
 * permissions and a shared launcher for screens that return a result.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Listeners are only ever added in this class, so each one hears every later result of this
     * activity.
     */
    private final List<ActivityResultCallback<ActivityResult>> resultListeners = new ArrayList<>();
    /**
     * Holds at most one pending callback per request code. A second request with the same code
     * before the answer replaces the first callback, which then never hears back.
     */
    private final Map<Integer, PermissionCallback> permissionCallbacks = new HashMap<>();
    private AlertDialog loadingDialog;

    /**
     * Launches a screen for a result; the result goes to the listeners added with
     * addActivityResultListener.
     */
    public ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // Iterates a copy, so a listener may register another listener while results are
                // being delivered without a ConcurrentModificationException.
                for (ActivityResultCallback<ActivityResult> listener : new ArrayList<>(resultListeners)) {
                    listener.onActivityResult(result);
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme must come before super.onCreate so the theme is in place before any view is
        // inflated.
        applyTheme();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the subclass's onCreate has set its content view, so findViewById can find
        // the ad container.
        loadBanner();
    }

    /**
     * Sets the theme sent with the screen (BUNDLE_KEY_THEME_ID), before the content view.
     */
    public void applyTheme() {
        // A missing intent or extra falls back to theme id 1.
        long themeId = getIntent() == null ? 1L : getIntent().getLongExtra("BUNDLE_KEY_THEME_ID", 1L);
        setTheme(ThemeUtils.getThemeResId(themeId));
    }

    public String getScreenTitle() {
        return getString(R.string.app_name);
    }

    /**
     * The view group that holds the bottom banner, or -1 for none.
     */
    public int getAdContainerId() {
        return -1;
    }

    public AdSize getBannerAdSize() {
        return AdSize.BANNER;
    }

    protected void loadBanner() {
        // -1 means no banner. Otherwise the id must resolve to a ViewGroup; a missing view or
        // another view type loads nothing.
        View container = getAdContainerId() == -1 ? null : findViewById(getAdContainerId());
        if (container instanceof ViewGroup) {
            AppContainer.getInstance().getAdsModule().loadBanner(this, (ViewGroup) container, getBannerAdSize());
        }
    }

    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getScreenTitle());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The app-links items that the screens add to their menus (optionmenu_app_links_common).
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This is the app passed with the screen, or null when the intent carries none; it is
        // handed on unchanged to the link and share calls.
        App app = getIntent() == null ? null : getIntent().getParcelableExtra("BUNDLE_KEY_APP");
        if (item.getItemId() == R.id.action_popular_apps) {
            Router.getInstance().openAppLinks(this, app, AppPromotionPageType.PROMOTED);
            return true;
        } else if (item.getItemId() == R.id.action_more_apps) {
            Router.getInstance().openAppLinks(this, app, AppPromotionPageType.ALL);
            return true;
        } else if (item.getItemId() == R.id.action_share_app) {
            AppContainer.getInstance().getAppFlowHelper().shareApp(this, app, false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void addActivityResultListener(ActivityResultCallback<ActivityResult> listener) {
        resultListeners.add(listener);
    }

    public void showLoading() {
        if (loadingDialog == null) {
            // Built once and reused. It is not cancelable, so only hideLoading closes it.
            loadingDialog = new AlertDialog.Builder(this).setView(new ProgressBar(this)).setCancelable(false).create();
        }
        // Showing a dialog on a finishing activity can throw a window error, so the call is
        // skipped then.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(int gravity, String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /**
     * Shows a message over an empty list (its SuperRecyclerView's empty view), or no message when
     * it is null.
     */
    public void showEmptyMessage(View list, String message) {
        TextView emptyText = list.findViewById(R.id.emptyText);
        if (emptyText != null) {
            // Null clears and hides the text, while any non-null string, even an empty one, shows
            // it. A view without an emptyText child is left unchanged.
            emptyText.setText(message == null ? "" : message);
            emptyText.setVisibility(message == null ? View.GONE : View.VISIBLE);
        }
    }

    public String getStoragePermission() {
        // On API 33 (TIRAMISU) and later, images need READ_MEDIA_IMAGES; older versions use
        // WRITE_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    /**
     * Asks for a permission (several for request code 105: storage and camera), showing the
     * rationale first when the user refused before. The callback gets the answer.
     */
    public void requestPermission(Activity activity, int requestCode, String rationale, PermissionCallback callback) {
        // Request code 103 asks for the camera, 105 for storage and camera, and any other code for
        // storage alone.
        String[] permissions = requestCode == 103 ? new String[]{Manifest.permission.CAMERA}
                : requestCode == 105 ? new String[]{getStoragePermission(), Manifest.permission.CAMERA}
                : new String[]{getStoragePermission()};
        boolean granted = true;
        boolean explain = false;
        for (String permission : permissions) {
            // Every permission must be granted to skip the dialog, but one permission with a
            // rationale due is enough to show the rationale. For code 105 with storage granted and
            // camera refused once, granted ends false and explain ends true.
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (granted) {
            callback.onResult(true, requestCode);
            return;
        }
        // Stored under its request code so that onRequestPermissionsResult can find it.
        permissionCallbacks.put(requestCode, callback);
        // The rationale is a long centred toast shown alongside the system dialog; the user does
        // not have to confirm it.
        if (explain && rationale != null) {
            showMessage(Gravity.CENTER, rationale);
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Removing the callback means each stored callback is answered at most once. Results for
        // codes never stored here are ignored.
        PermissionCallback callback = permissionCallbacks.remove(requestCode);
        if (callback != null) {
            // An empty result array counts as refused; Android sends one when the request is
            // interrupted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            callback.onResult(granted, requestCode);
        }
    }
}
