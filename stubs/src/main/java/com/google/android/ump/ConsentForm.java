/*
 * Stand-in for Google's User Messaging Platform (consent) SDK, which no public Maven repository serves.
 * It reaches no consent server and can show no consent form: consent is kept on the device
 * (SharedPreferences), a device outside the EEA needs none, and where consent is required it stays
 * ungiven, so ads are not requested. Only the members the app calls are here.
 */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
