/*
 * A feature check whose isEnabled unconditionally returns true.
 */
package app.storage4;

public abstract class StorageFeatures {
    public static boolean isEnabled() {
        return true;
    }
}
