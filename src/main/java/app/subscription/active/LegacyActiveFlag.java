/*
 * Reports a fixed flag: isEnabled returns true on every call.
 */
package app.subscription.active;

public abstract class LegacyActiveFlag {

    public static boolean isEnabled() {
        return true;
    }
}
