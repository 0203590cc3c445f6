/*
 * Holds the same class name as BatteryViewModelKeys, in its own non-final static field.
 */
package battery.main;

public abstract class BatteryViewModelNames {

    public static String viewModelName = "com.zalrozo.battery.optimizer.ui.activity.BatteryMainViewModel";
}
