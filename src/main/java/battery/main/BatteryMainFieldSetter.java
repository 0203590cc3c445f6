/*
 * Assigns dependencies directly into public fields of the battery main activity. One static setter
 * sets the full-screen ad displayer and the other sets the permission screen provider. Each
 * overwrites whatever the field held before.
 */
package battery.main;

import app.source.FullScreenAdDisplayer;
import app.permission.PermissionScreenProvider;

import com.zalrozo.battery.optimizer.ui.activity.BatteryMainActivity;

public abstract class BatteryMainFieldSetter {

    public static void setPrimaryBus(
        BatteryMainActivity injectedComponent, FullScreenAdDisplayer dispatcher) {
        injectedComponent.fullScreenAdDisplayer = dispatcher;
    }

    public static void setSecondaryBus(
        BatteryMainActivity injectedComponent, PermissionScreenProvider provider) {
        injectedComponent.permissionScreenProvider = provider;
    }


}
