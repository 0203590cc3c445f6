/*
 * Assigns injected dependencies directly into ScannerActivity fields: setMonitor stores the
 * full-screen ad manager and setNavigator the permission screen provider, replacing any value
 * already set.
 */
package app.scanner4;

import com.zalrozo.scanner.ui.activity.ScannerActivity;

import ad.controller.FullScreenAdManager;

import app.permission.PermissionScreenProvider;

public abstract class ScannerActivityBinder {
    public static void setMonitor(ScannerActivity instance, FullScreenAdManager dependency) {
        instance.fullScreenAdManager = dependency;
    }

    public static void setNavigator(ScannerActivity instance, PermissionScreenProvider dependency) {
        instance.permissionScreenProvider = dependency;
    }
}
