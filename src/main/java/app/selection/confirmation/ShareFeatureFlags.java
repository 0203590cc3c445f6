/*
 * Reports a feature switch that is fixed on: isEnabled always returns true.
 */
package app.selection.confirmation;

public abstract class ShareFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
