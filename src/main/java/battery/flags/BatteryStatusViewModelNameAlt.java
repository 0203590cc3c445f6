/*
 * Repeats BatteryStatusViewModelName's class name string in a separate non-final static field.
 */
package battery.flags;

public abstract class BatteryStatusViewModelNameAlt {
   public static String className = "com.zalrozo.battery.optimizer.ui.status.BatteryStatusViewModel";
}
