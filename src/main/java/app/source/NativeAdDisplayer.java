package app.source;

import app.ads2.AdModule;

public interface NativeAdDisplayer {
    /**
     * Returns the refresh interval of the ad module's native ad, in milliseconds; 0 or less means no refresh.
     */
    long getRefreshInterval(AdModule adModule);
}
