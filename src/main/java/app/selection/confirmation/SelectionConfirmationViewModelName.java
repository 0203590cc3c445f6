/*
 * Holds one fully qualified view model class name as a static, non-final string.
 */
package app.selection.confirmation;

public abstract class SelectionConfirmationViewModelName {
    public static String viewModelClassName = "com.zalrozo.beam.share.presentation.sender.selection_confirmation.SelectionConfirmationVM";
}
