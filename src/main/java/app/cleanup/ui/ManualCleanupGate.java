/*
 * Reports a feature switch fixed on; isEnabled returns true on every call.
 */
package app.cleanup.ui;

public abstract class ManualCleanupGate {
  public static boolean isEnabled() {
    return true;
  }
}
