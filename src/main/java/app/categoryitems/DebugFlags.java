/*
 * Reports a feature flag that is hard-coded to always return true.
 */
package app.categoryitems;

public abstract class DebugFlags {

  public static boolean isEnabled() {
    return true;
  }
}
