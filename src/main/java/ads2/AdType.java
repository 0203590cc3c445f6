/*
 * Enumerates the three ad formats: interstitial, rewarded and banner.
 */
package ads2;

public enum AdType {
    INTERSTITIAL,
    REWARDED,
    BANNER
}
