package devices;

public abstract class DevicesViewModelName {

    /**
     * Not final, so any code can reassign this class name at runtime.
     */
    public static String className = "com.zalrozo.backup.restore.ui.ui.devices.DevicesViewModel";

}
