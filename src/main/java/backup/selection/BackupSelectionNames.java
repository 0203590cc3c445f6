/*
 * Holds the same class name as BackupSelectionKeys, in its own non-final static field.
 */
package backup.selection;

public abstract class BackupSelectionNames {

    public static String viewModelName =
        "com.zalrozo.backup.restore.ui.ui.desktop.selection.BackupFilesSelectionViewModel";

}
