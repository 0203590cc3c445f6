/*
 * Reports a feature flag that is hard-coded to always return true.
 */
package app.profile;

public abstract class ProfileFlags {

    public static boolean isEnabled() {
        return true;
    }
}
