// Stand-in for the cut-out (background remover) library (not served here): its "activity" hands
// the picked image back unchanged.
package com.google.android.branddesign;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.ActivityResultRegistryOwner;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;

/**
 * {@code CutOut.builder().source(uri).start(activity, app, launcher)} makes the launcher's
 * callback receive RESULT_OK with an Intent whose data is {@code uri} (RESULT_CANCELED when there
 * is no uri), on the main thread, without opening a screen. {@code CutOut.getUri(data)} reads the
 * Uri back. The launcher must come from the activity's registerForActivityResult with a contract
 * that hands its Intent through unchanged (StartActivityForResult).
 */
public final class CutOut {
    private CutOut() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The image Uri carried by a cut-out result, or null. */
    public static Uri getUri(Intent data) {
        return data == null ? null : data.getData();
    }

    public static final class Builder {
        private Uri source;

        private Builder() {
        }

        public Builder source(Uri uri) {
            this.source = uri;
            return this;
        }

        /**
         * Launches through the caller's launcher so that the registry marks it as waiting, then
         * answers it. The launch is a request with no permissions: while it runs, a permission
         * delegate takes it and keeps the request code instead of asking the system, so nothing
         * is shown. The result is then dispatched to that request code. {@code app} is not used.
         */
        public void start(final Activity activity, Object app, ActivityResultLauncher<Intent> launcher) {
            if (launcher == null) {
                throw new IllegalStateException("CutOut: no result launcher to answer");
            }
            final int[] requestCode = {-1};
            final ActivityCompat.PermissionCompatDelegate previous =
                    ActivityCompat.getPermissionCompatDelegate();
            ActivityCompat.setPermissionCompatDelegate(new ActivityCompat.PermissionCompatDelegate() {
                @Override
                public boolean requestPermissions(Activity a, String[] permissions, int code) {
                    if (a == activity && permissions.length == 0) {
                        requestCode[0] = code;
                        return true;
                    }
                    return previous != null && previous.requestPermissions(a, permissions, code);
                }

                @Override
                public boolean onActivityResult(Activity a, int code, int resultCode, Intent data) {
                    return previous != null && previous.onActivityResult(a, code, resultCode, data);
                }
            });
            try {
                launcher.launch(new Intent(
                        ActivityResultContracts.RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS));
            } finally {
                ActivityCompat.setPermissionCompatDelegate(previous);
            }
            if (requestCode[0] == -1 || !(activity instanceof ActivityResultRegistryOwner)) {
                throw new IllegalStateException(
                        "CutOut: the launcher must belong to this activity and pass its Intent through");
            }
            final ActivityResultRegistry registry =
                    ((ActivityResultRegistryOwner) activity).getActivityResultRegistry();
            final int code = requestCode[0];
            final Uri uri = source;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (uri != null) {
                        registry.dispatchResult(code, Activity.RESULT_OK, new Intent().setData(uri));
                    } else {
                        registry.dispatchResult(code, Activity.RESULT_CANCELED, null);
                    }
                }
            });
        }
    }
}
