package com.google.android.branddesign;

/**
 * Told which option of a single-choice dialog was picked.
 */
public interface SelectionCallback {
    void onItemSelected(int position, String item);
}
