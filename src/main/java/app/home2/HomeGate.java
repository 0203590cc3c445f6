/*
 * Feature switch fixed on; isEnabled returns true every time it is called.
 */
package app.home2;

public abstract class HomeGate {
  public static boolean isEnabled() { return true; }
}
