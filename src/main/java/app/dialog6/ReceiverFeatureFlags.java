/*
 * Reports a feature switch that is fixed on: isEnabled always returns true.
 */
package app.dialog6;

public abstract class ReceiverFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
