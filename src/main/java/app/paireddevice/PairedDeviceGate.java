/*
 * Feature switch hard-wired on; isEnabled always answers true.
 */
package app.paireddevice;

public abstract class PairedDeviceGate {
  public static boolean isEnabled() {
    return true;
  }
}
