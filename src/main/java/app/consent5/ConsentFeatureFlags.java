/*
 * Reports a feature switch that is fixed on: isEnabled always returns true.
 */
package app.consent5;

public abstract class ConsentFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
