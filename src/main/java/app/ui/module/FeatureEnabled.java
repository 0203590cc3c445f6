/*
 * Reports a feature flag through a static check that always returns true.
 */
package app.ui.module;

public abstract class FeatureEnabled {

    public static boolean isEnabled() {
        return true;
    }
}
