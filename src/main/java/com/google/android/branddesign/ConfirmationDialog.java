/*
 * Shows an AlertDialog built from a message and labels that show stores on the fragment, and
 * passes each button press, with the dialog, to a ConfirmationDialogListener. These values live
 * only in the instance, not in fragment arguments, so a copy the system recreates has no listener.
 * onCreateDialog detects that case and dismisses the copy.
 */
package com.google.android.branddesign;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A message with up to three buttons: negative, positive and neutral (a null label leaves the
 * button out).
 */
public class ConfirmationDialog extends DialogFragment {
    private String message;
    private String negativeLabel;
    private String positiveLabel;
    private String neutralLabel;
    private ConfirmationDialogListener listener;

    public static void show(BaseActivity activity, String message, String negativeLabel, String positiveLabel,
                            String neutralLabel, ConfirmationDialogListener listener) {
        ConfirmationDialog dialog = new ConfirmationDialog();
        dialog.message = message;
        dialog.negativeLabel = negativeLabel;
        dialog.positiveLabel = positiveLabel;
        dialog.neutralLabel = neutralLabel;
        dialog.listener = listener;
        // On a finishing or destroyed activity the dialog is not shown, and the listener hears
        // nothing.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dialog.show(activity.getSupportFragmentManager(), "ConfirmationDialog");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (listener == null) {
            // Recreated by the system without its caller: nothing to answer to.
            setShowsDialog(false);
            // A Dialog must still be returned, so construction continues below;
            // setShowsDialog(false) keeps it from being shown.
            dismissAllowingStateLoss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setMessage(message);
        if (negativeLabel != null) {
            // Each button calls its listener method with this fragment; the AlertDialog closes
            // itself after the press.
            builder.setNegativeButton(negativeLabel, (d, which) -> listener.onNegative(this));
        }
        if (positiveLabel != null) {
            builder.setPositiveButton(positiveLabel, (d, which) -> listener.onPositive(this));
        }
        if (neutralLabel != null) {
            builder.setNeutralButton(neutralLabel, (d, which) -> listener.onNeutral(this));
        }
        return builder.create();
    }
}
