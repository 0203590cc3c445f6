/*
 * Feature switch whose isEnabled returns true on every call and takes no inputs.
 */
package app.melnolia.messages;

public abstract class FeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
