/*
 * Holds a fully qualified class name in a mutable public static field, the same text that
 * ReceiverViewModelNames holds.
 */
package app.connection.ui;

public abstract class ReceiverViewModelAlias {
    public static String receiverViewModelAlias = "com.zalrozo.beam.share.presentation.connection.receiver.ReceiverConnectionViewModel";
}
