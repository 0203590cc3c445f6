/*
 * Holds a fully qualified view model class name in a non-final static string.
 */
package app.paireddevice;

public abstract class PairedDeviceViewModelName {
  public static String viewModelClassName =
      "com.zalrozo.backup.restore.ui.ui.desktop.paired.PairedDeviceViewModel";
}
