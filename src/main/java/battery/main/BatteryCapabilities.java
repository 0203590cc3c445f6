/*
 * Static feature check for the battery screen; isEnabled always returns true.
 */
package battery.main;

public abstract class BatteryCapabilities {

    public static boolean isEnabled() {
        return true;
    }
}
