/*
 * A feature check whose isEnabled unconditionally returns true.
 */
package app.clone;

public abstract class CloneMainFeatures {
    public static boolean isEnabled() {
        return true;
    }
}
