package devices;

public abstract class DevicesViewModelClassName {

    /**
     * Holds the same string as DevicesViewModelName.className.
     */
    public static String className = "com.zalrozo.backup.restore.ui.ui.devices.DevicesViewModel";

}
