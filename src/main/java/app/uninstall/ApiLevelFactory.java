package app.uninstall;

import android.os.Build;
import app.picker.PickerContract;

public abstract class ApiLevelFactory {
    public static final PickerContract create() {
        // API 28 and below get the legacy contract, and 29 and up get the current one.
        if (Build.VERSION.SDK_INT < 29) {
            return new LegacyPackageUninstallContract();
        }
        return new PackageUninstallContract();
    }
}
