/*
 * Reports the feature as switched on: isEnabled always returns true.
 */
package app.rating2;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
