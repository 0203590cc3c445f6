/*
 * isEnabled has no condition and returns true on every call.
 */
package battery.flags;

public abstract class BatteryFeatureFlag {
   public static boolean isEnabled() {
      return true;
   }
}
