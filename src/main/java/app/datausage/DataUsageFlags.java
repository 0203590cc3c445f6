/*
 * Reports a feature flag that is hard-coded to always return true.
 */
package app.datausage;

public abstract class DataUsageFlags {

    public static boolean isEnabled() {
        return true;
    }
}
