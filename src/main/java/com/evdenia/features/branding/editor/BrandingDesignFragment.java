package com.evdenia.features.branding.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdenia.dtos.entity.App;
import com.evdenia.luxuryphotoframes.R;
import com.google.android.branddesign.BrandingBaseFragment;

/**
 * A branded design page of AddBrandingActivity: inflates its layout, lets BrandingBaseFragment
 * draw the background and the profile over it, and draws the profile again when the user comes
 * back from editing it.
 */
public abstract class BrandingDesignFragment extends BrandingBaseFragment {
    public static final int SHARE_TYPE_BUSINESS = 101;
    public static final int SHARE_TYPE_PERSONAL = 102;

    /** The design's layout: fabDone, parent, srcImage, tapToAddPhoto and its own views. */
    protected abstract int getLayoutId();

    static <T extends BrandingDesignFragment> T withArguments(T fragment, App app, int counter) {
        Bundle args = new Bundle();
        args.putParcelable("BUNDLE_KEY_APP", app);
        args.putInt("BUNDLE_KEY_COUNTER", counter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(app);
        View tapToAddPhoto = rootView.findViewById(R.id.tapToAddPhoto);
        if (tapToAddPhoto != null) {
            tapToAddPhoto.setOnClickListener(v -> {
                if (activity instanceof AddBrandingActivity) {
                    ((AddBrandingActivity) activity).pickBackground();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rootView != null) {
            bindBrandingData();
        }
    }

    /** The toolbar keeps the editor's title. */
    @Override
    public String getScreenTitle() {
        return null;
    }
}
