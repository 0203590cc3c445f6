/*
 * Holds a fully qualified view model class name in a non-final static field.
 */
package app.dialog;

public abstract class SenderScreenViewModelName {
  public static String viewModelName = "com.zalrozo.beam.clone.presentation.transferring.sending.SenderTransferringDataScreenViewModel";
}
