/*
 * Reports a feature switch that is fixed on: isEnabled always returns true.
 */
package app.scanner4;

public abstract class ScannerFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
