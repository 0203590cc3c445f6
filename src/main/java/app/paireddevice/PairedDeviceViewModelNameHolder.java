/*
 * Keeps a fully qualified view model class name in a static field that can be reassigned.
 */
package app.paireddevice;

public abstract class PairedDeviceViewModelNameHolder {
  public static String viewModelClassName =
      "com.zalrozo.backup.restore.ui.ui.desktop.paired.PairedDeviceViewModel";
}
