/*
 * Holds one fully qualified view model class name as a static, non-final string.
 */
package app.dialog6;

public abstract class ReceiverTransferViewModelName {
    public static String viewModelClassName = "com.zalrozo.beam.clone.presentation.transferring.recieving.ReceiverTransferringDataScreenViewModel";
}
