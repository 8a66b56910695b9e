package com.google.android.branddesign;

import android.os.Bundle;

/**
 * The extra screen (fragment id 1101): an empty page that carries its arguments.
 */
public class ExtraFragment extends BaseFragment {
    public static ExtraFragment newInstance(Bundle bundle) {
        ExtraFragment fragment = new ExtraFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
