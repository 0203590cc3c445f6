/*
 * Keeps a fully qualified view model class name in a static field that can be reassigned.
 */
package app.cleanup.ui;

public abstract class ManualCleanupViewModelNameHolder {
  public static String viewModelClassName =
      "com.zalrozo.beam.contactscleaner.ui.manual_cleanup.selection.ManualCleanupViewModel";
}
