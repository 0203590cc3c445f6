/*
 * Static helpers that write dependencies straight into CloneMainActivity fields: the full-screen
 * ad manager and the permission screen provider. Each call overwrites its one field with whatever
 * is passed, null included.
 */
package app.clone;

import com.zalrozo.beam.clone.presentation.activity.CloneMainActivity;

import app.permission.PermissionScreenProvider;

import ad.controller.FullScreenAdManager;

public abstract class CloneMainFieldInjector {
    public static void setState(CloneMainActivity activity, FullScreenAdManager fullScreenAdManager) {
        activity.fullScreenAdManager = fullScreenAdManager;
    }

    public static void setPresenter(CloneMainActivity activity, PermissionScreenProvider permissionScreenProvider) {
        activity.permissionScreenProvider = permissionScreenProvider;
    }
}
