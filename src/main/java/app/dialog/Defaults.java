/*
 * Reports availability as a constant: isAvailable always returns true.
 */
package app.dialog;

public abstract class Defaults {
  public static boolean isAvailable() {
    return true;
  }
}
