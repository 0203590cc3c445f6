/*
 * Feature check whose isEnabled always returns true, unconditionally.
 */
package app.install;

public abstract class InstallFeatureToggles {
    public static boolean isEnabled() {
        return true;
    }
}
