/*
 * isEnabled has no condition and returns true on every call.
 */
package app.history2;

public abstract class ShareFeatureFlags {
  public static boolean isEnabled() {
    return true;
  }
}
