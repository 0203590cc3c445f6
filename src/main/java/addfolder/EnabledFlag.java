/*
 * Provides a static feature check that always reports enabled, with no inputs.
 */
package addfolder;

public abstract class EnabledFlag {
    public static boolean isEnabled() {
        return true;
    }
}
