/*
 * isEnabled reads no state and takes no input; it always returns true.
 */
package app.consent;

public abstract class ConsentFeatures {

    public static boolean isEnabled() {
        return true;
    }
}
