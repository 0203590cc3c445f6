/*
 * Holds the same class name string as SenderScreenViewModelName, also in a non-final static.
 */
package app.dialog;

public abstract class SenderScreenViewModelRef {
  public static String viewModelName = "com.zalrozo.beam.clone.presentation.transferring.sending.SenderTransferringDataScreenViewModel";
}
