/*
 * Chooses the package uninstall contract by device API level: the legacy one below Android Q (API
 * 29), the newer one otherwise.
 */
package app.uninstall;

import android.os.Build;
import app.picker.PickerContract;

public abstract class ApiLevelFactory {
    public static final PickerContract create() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return new LegacyPackageUninstallContract();
        }
        return new PackageUninstallContract();
    }
}
