/*
 * Pairing flag holder; isEnabled returns the constant true and reads no state.
 */
package app.pair;

public abstract class PairDeviceFlags {

    public static boolean isEnabled() {
        return true;
    }
}
