/*
 * Contract for injecting dependencies into the battery main activity.
 */
package battery.main;

import com.zalrozo.battery.optimizer.ui.activity.BatteryMainActivity;

public interface BatteryMainInjector {
    void inject(BatteryMainActivity activity);
}
