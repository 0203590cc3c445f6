/*
 * Static helpers that write dependencies directly into CloneTransferActivity fields: the
 * full-screen ad manager, the OS version checker and the permission screen provider. Each call
 * only overwrites its own field, so the calls can run in any order. Calling one again replaces the
 * earlier value.
 */
package app.clone;

import com.zalrozo.beam.clone.presentation.activity.CloneTransferActivity;

import osversion.OsVersionChecker;

import app.permission.PermissionScreenProvider;

import ad.controller.FullScreenAdManager;

public abstract class CloneTransferFieldInjector {
    public static void setState(CloneTransferActivity activity, FullScreenAdManager fullScreenAdManager) {
        activity.fullScreenAdManager = fullScreenAdManager;
    }

    public static void setEvents(CloneTransferActivity activity, OsVersionChecker osVersionChecker) {
        activity.osVersionChecker = osVersionChecker;
    }

    public static void setPresenter(CloneTransferActivity activity, PermissionScreenProvider permissionScreenProvider) {
        activity.permissionScreenProvider = permissionScreenProvider;
    }
}
