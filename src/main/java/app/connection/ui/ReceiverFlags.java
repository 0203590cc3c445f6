/*
 * Reports the receiver feature as switched on: isReceiverEnabled always returns true.
 */
package app.connection.ui;

public abstract class ReceiverFlags {
    public static boolean isReceiverEnabled() {
        return true;
    }
}
