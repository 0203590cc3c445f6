/*
 * Exposes a switch that is always true through the static isEnabled accessor.
 */
package app.allmedia;

public abstract class AllMediaFlags {

    private static final boolean ENABLED = true; // compile-time flag

    public static boolean isEnabled() {
        return ENABLED;
    }
}
