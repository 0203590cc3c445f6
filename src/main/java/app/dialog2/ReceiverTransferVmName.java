/*
 * Holds a view model's fully qualified class name in a mutable static field.
 */
package app.dialog2;

public abstract class ReceiverTransferVmName {
    public static String viewModelClassName = "com.zalrozo.beam.share.presentation.transferring.receiver.ReceiverTransferVM";
}
