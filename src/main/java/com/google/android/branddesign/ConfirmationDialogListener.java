package com.google.android.branddesign;

import androidx.fragment.app.DialogFragment;

/**
 * Told which button of a ConfirmationDialog was pressed.
 */
public interface ConfirmationDialogListener {
    void onNegative(DialogFragment dialog);

    void onPositive(DialogFragment dialog);

    void onNeutral(DialogFragment dialog);
}
