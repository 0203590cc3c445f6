/*
 * Stores the backup selection view model's class name in a non-final static field.
 */
package backup.selection;

public abstract class BackupSelectionKeys {

    public static String viewModelName =
        "com.zalrozo.backup.restore.ui.ui.desktop.selection.BackupFilesSelectionViewModel";

}
