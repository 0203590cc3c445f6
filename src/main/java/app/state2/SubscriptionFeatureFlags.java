/*
 * Feature switch whose isEnabled returns true on every call and takes no inputs.
 */
package app.state2;

public abstract class SubscriptionFeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
