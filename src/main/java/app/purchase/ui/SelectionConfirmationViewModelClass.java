/*
 * Holds a view model's fully qualified class name in a public, non-final static string.
 */
package app.purchase.ui;

public abstract class SelectionConfirmationViewModelClass {

    public static String viewModelClassName = "com.zalrozo.backup.restore.ui.ui.desktop.selection_confirmation.BackupFilesSelectionConfirmationViewModel";
}
