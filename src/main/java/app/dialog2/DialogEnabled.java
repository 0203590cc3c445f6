/*
 * Feature switch whose isEnabled returns true under every condition.
 */
package app.dialog2;

public abstract class DialogEnabled {
    public static boolean isEnabled() {
        return true;
    }
}
