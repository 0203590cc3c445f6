/*
 * Holds a fully qualified class name in a mutable public static string.
 */
package app.backup.restore;

public abstract class RestoreViewModelRef {
  public static String viewModelClassName = "com.zalrozo.beam.contactscleaner.ui.backuprestore.restore.ShowBackupListViewModel";
}
