/*
 * Holds a fully qualified class name in a mutable public static field, the same text that
 * ReceiverViewModelAlias holds.
 */
package app.connection.ui;

public abstract class ReceiverViewModelNames {
    public static String receiverViewModelName = "com.zalrozo.beam.share.presentation.connection.receiver.ReceiverConnectionViewModel";
}
