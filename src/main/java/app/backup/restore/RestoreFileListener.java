/*
 * Callback contract notified with a path on selection and on removal.
 */
package app.backup.restore;

public interface RestoreFileListener {
  void onFileSelected(String path);

  void onFileRemoved(String path);
}
