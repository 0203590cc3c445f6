/*
 * Feature check whose isEnabled always returns true, unconditionally.
 */
package app.purchase.ui;

public abstract class FeatureToggles {
    public static boolean isEnabled() {
        return true;
    }
}
