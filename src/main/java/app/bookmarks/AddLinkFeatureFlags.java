/*
 * Reports a feature switch that is fixed on: isEnabled always returns true.
 */
package app.bookmarks;

public abstract class AddLinkFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
