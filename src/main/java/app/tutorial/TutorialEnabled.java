/*
 * Feature switch whose isEnabled returns true under every condition.
 */
package app.tutorial;

public abstract class TutorialEnabled {
  public static boolean isEnabled() { return true; }
}
