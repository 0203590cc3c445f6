/*
 * Feature switch whose isEnabled always returns true, with no condition.
 */
package app.profile.flags;

public abstract class ProfileFlags {
    public static boolean isEnabled() {
        return true;
    }
}
