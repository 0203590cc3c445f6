/*
 * Stand-in for Google's User Messaging Platform (consent) SDK, which no public Maven repository serves.
 * It reaches no consent server and can show no consent form: consent is kept on the device
 * (SharedPreferences), a device outside the EEA needs none, and where consent is required it stays
 * ungiven, so ads are not requested. Only the members the app calls are here.
 */
package com.google.android.ump;

public class ConsentRequestParameters {
    private final ConsentDebugSettings debugSettings;

    private ConsentRequestParameters(ConsentDebugSettings debugSettings) {
        this.debugSettings = debugSettings;
    }

    public ConsentDebugSettings getConsentDebugSettings() {
        return debugSettings;
    }

    public static final class Builder {
        private ConsentDebugSettings debugSettings;

        public Builder setConsentDebugSettings(ConsentDebugSettings debugSettings) {
            this.debugSettings = debugSettings;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(debugSettings);
        }
    }
}
