package com.google.android.branddesign;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: the host activity, the root view, and the title shown in the
 * host's toolbar.
 */
public abstract class BaseFragment extends Fragment {
    protected BaseActivity activity;
    protected View rootView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        String title = getScreenTitle();
        if (title != null && activity != null && activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(title);
        }
    }

    public String getScreenTitle() {
        return null;
    }
}
