/*
 * Reports a feature switch that is fixed on: isEnabled always returns true.
 */
package app.contacts3;

public abstract class ContactsCleanerFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
