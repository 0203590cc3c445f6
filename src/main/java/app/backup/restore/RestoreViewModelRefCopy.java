/*
 * Repeats RestoreViewModelRef's class name string in a separate, independently assignable field.
 */
package app.backup.restore;

public abstract class RestoreViewModelRefCopy {
  public static String viewModelClassName = "com.zalrozo.beam.contactscleaner.ui.backuprestore.restore.ShowBackupListViewModel";
}
