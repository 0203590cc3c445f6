/*
 * Writes dependencies straight into ProfileActivity fields. The ProfileStore goes into appSecrets
 * and the PermissionScreenProvider into permissionScreenProvider; each call overwrites any earlier
 * value.
 */
package app.profile;

import app.permission.PermissionScreenProvider;

import app.repository5.ProfileStore;

import com.zalrozo.profile.ui.activity.ProfileActivity;

public abstract class ProfileActivityInjection {

    public static void injectPresenter(ProfileActivity activity, ProfileStore presenter) {
        activity.appSecrets = presenter;
    }

    public static void injectNavigator(ProfileActivity activity, PermissionScreenProvider navigator) {
        activity.permissionScreenProvider = navigator;
    }
}
