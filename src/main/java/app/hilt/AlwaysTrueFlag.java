/*
 * isEnabled has no condition and returns true on every call.
 */
package app.hilt;

public abstract class AlwaysTrueFlag {
   public static boolean isEnabled() {
      return true;
   }
}
