/*
 * Feature switch whose isEnabled always returns true.
 */
package app.battery.constants;

public abstract class Features {
  public static boolean isEnabled() {
    return true;
  }
}
