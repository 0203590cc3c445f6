/*
 * Holds a fully qualified view model class name in a non-final static string field.
 */
package app.cleanup.ui;

public abstract class ManualCleanupViewModelName {
  public static String viewModelClassName =
      "com.zalrozo.beam.contactscleaner.ui.manual_cleanup.selection.ManualCleanupViewModel";
}
