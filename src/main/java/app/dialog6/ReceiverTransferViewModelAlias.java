/*
 * Holds the same fully qualified view model class name string as ReceiverTransferViewModelName.
 */
package app.dialog6;

public abstract class ReceiverTransferViewModelAlias {
    public static String viewModelClassName = "com.zalrozo.beam.clone.presentation.transferring.recieving.ReceiverTransferringDataScreenViewModel";
}
