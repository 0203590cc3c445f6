/*
 * Holds the same class-name string as BatteryLifeViewModelAlias, in a separate mutable static
 * field.
 */
package app.battery.constants;

public abstract class BatteryLifeViewModelName {
  public static String viewModelName = "com.zalrozo.battery.optimizer.ui.life.BatteryLifeViewModel";
}
