/*
 * isEnabled returns true unconditionally, so every check through it passes.
 */
package app.backup.restore;

public abstract class RestoreFeatureFlags {
  public static boolean isEnabled() {
    return true;
  }
}
