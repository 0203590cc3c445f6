/*
 * Stores the battery main view model's class name in a non-final static field.
 */
package battery.main;

public abstract class BatteryViewModelKeys {

    public static String viewModelName = "com.zalrozo.battery.optimizer.ui.activity.BatteryMainViewModel";
}
