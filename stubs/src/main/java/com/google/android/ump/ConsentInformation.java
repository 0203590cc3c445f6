/*
 * Stand-in for Google's User Messaging Platform (consent) SDK, which no public Maven repository serves.
 * It reaches no consent server and can show no consent form: consent is kept on the device
 * (SharedPreferences), a device outside the EEA needs none, and where consent is required it stays
 * ungiven, so ads are not requested. Only the members the app calls are here.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

public final class ConsentInformation {
    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    public enum PrivacyOptionsRequirementStatus {
        NOT_REQUIRED,
        REQUIRED,
        UNKNOWN
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    private static final String KEY_STATUS = "consent_status";

    private final Context context;
    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    static ConsentInformation of(Context context) {
        return new ConsentInformation(context);
    }

    public int getConsentStatus() {
        return preferences.getInt(KEY_STATUS, ConsentStatus.UNKNOWN);
    }

    /** Ads may be requested once consent is given or known not to be needed. */
    public boolean canRequestAds() {
        int status = getConsentStatus();
        return status == ConsentStatus.OBTAINED || status == ConsentStatus.NOT_REQUIRED;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        switch (getConsentStatus()) {
            case ConsentStatus.UNKNOWN:
                return PrivacyOptionsRequirementStatus.UNKNOWN;
            case ConsentStatus.NOT_REQUIRED:
                return PrivacyOptionsRequirementStatus.NOT_REQUIRED;
            default:
                return PrivacyOptionsRequirementStatus.REQUIRED;
        }
    }

    /**
     * Works out whether this device needs consent: only a debug geography that applies to this
     * device (listed by its hashed id) places it in the EEA; otherwise none is needed. Consent
     * already given is kept.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        if (getConsentStatus() != ConsentStatus.OBTAINED) {
            boolean inEea = false;
            ConsentDebugSettings debug = parameters.getConsentDebugSettings();
            if (debug != null && debug.getTestDeviceHashedIds().contains(hashedDeviceId())) {
                inEea = debug.getDebugGeography() == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
            }
            preferences.edit().putInt(KEY_STATUS, inEea ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED).apply();
        }
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public void reset() {
        preferences.edit().remove(KEY_STATUS).apply();
    }

    private String hashedDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            return "";
        }
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(id.getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            return "";
        }
    }
}
