/*
 * Keeps the battery status view model's qualified class name in a non-final static string.
 */
package battery.flags;

public abstract class BatteryStatusViewModelName {
   public static String className = "com.zalrozo.battery.optimizer.ui.status.BatteryStatusViewModel";
}
