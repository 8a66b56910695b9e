// Stand-in for the Google User Messaging Platform (not served here): holds the form-dismissed callback.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** formError is null when the form closed normally (always, in this stand-in). */
        void onConsentFormDismissed(FormError formError);
    }
}
