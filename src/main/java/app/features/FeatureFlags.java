/*
 * getEnabled always returns true, so every check through it takes the enabled path.
 */
package app.features;

public abstract class FeatureFlags {
    public static boolean getEnabled() {
        return true;
    }
}
