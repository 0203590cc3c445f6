/*
 * Receiver connection flag holder whose isEnabled check returns true unconditionally.
 */
package app.receiver;

public abstract class ReceiverConnectionFlags {

    public static boolean isEnabled() {
        return true;
    }
}
