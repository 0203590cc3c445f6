package app.devicedetected;

public abstract class DeviceDetectedNamesAlt {

    /**
     * Same string as DeviceDetectedNames; not final, so it can be reassigned.
     */
    public static String viewModelClassName =
            "com.zalrozo.backup.restore.ui.ui.desktop.detected.DeviceDetectedViewModel";
}
