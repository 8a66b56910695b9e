/*
 * Shows a titled list dialog and reports which row the user tapped.
 */
package com.google.android.branddesign;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * Simple choice dialogs.
 */
public class DialogHelper {
    public void showSingleChoiceDialog(Activity activity, String title, String[] items, SelectionCallback callback) {
        // which is the tapped row's index into items, so the callback gets both the index and its
        // label; no buttons are added.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items, (dialog, which) -> callback.onItemSelected(which, items[which]))
                .show();
    }
}
