/*
 * Static helpers that write dependencies straight into StorageActivity fields: the full-screen ad
 * manager and the permission screen provider. Each call overwrites its one field with whatever is
 * passed, null included.
 */
package app.storage4;

import com.zalrozo.beam.melnolia.presentation.activity.StorageActivity;

import app.permission.PermissionScreenProvider;

import ad.controller.FullScreenAdManager;

public abstract class StorageFieldInjector {
    public static void setState(StorageActivity activity, FullScreenAdManager fullScreenAdManager) {
        activity.fullScreenAdManager = fullScreenAdManager;
    }

    public static void setPresenter(StorageActivity activity, PermissionScreenProvider permissionScreenProvider) {
        activity.permissionScreenProvider = permissionScreenProvider;
    }
}
