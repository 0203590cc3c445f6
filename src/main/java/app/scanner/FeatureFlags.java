/*
 * Feature switch whose isEnabled always returns true, so any check gated on it always takes the
 * enabled path.
 */
package app.scanner;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
