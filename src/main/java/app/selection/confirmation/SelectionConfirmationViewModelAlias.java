/*
 * Holds the same fully qualified view model class name string as
 * SelectionConfirmationViewModelName.
 */
package app.selection.confirmation;

public abstract class SelectionConfirmationViewModelAlias {
    public static String viewModelClassName = "com.zalrozo.beam.share.presentation.sender.selection_confirmation.SelectionConfirmationVM";
}
