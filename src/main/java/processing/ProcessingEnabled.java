/*
 * Feature switch whose isEnabled returns true under every condition.
 */
package processing;

public abstract class ProcessingEnabled {
  public static boolean isEnabled() { return true; }
}
