/*
 * Feature switch whose isEnabled always returns true, with no condition.
 */
package app.scanner.flags;

public abstract class ScannerFlags {
    public static boolean isEnabled() {
        return true;
    }
}
