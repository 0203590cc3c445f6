/*
 * Same class name as ReceiverTransferVmName, kept in a separate field.
 */
package app.dialog2;

public abstract class ReceiverTransferVmTag {
    public static String viewModelClassName = "com.zalrozo.beam.share.presentation.transferring.receiver.ReceiverTransferVM";
}
