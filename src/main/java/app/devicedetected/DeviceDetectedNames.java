package app.devicedetected;

public abstract class DeviceDetectedNames {

    /**
     * Held as a string, so renaming the view model class won't update it.
     */
    public static String viewModelClassName =
            "com.zalrozo.backup.restore.ui.ui.desktop.detected.DeviceDetectedViewModel";
}
