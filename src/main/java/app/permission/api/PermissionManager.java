/*
 * Contract for checking and requesting permissions by PermissionType, plus the request launcher
 * and the permanent-denial and rationale queries. Both default grant queries only forward to
 * hasPermission, so overriding hasPermission changes their answers too.
 */
package app.permission.api;

import com.zalrozo.permission.api.model.PermissionType;

import app.permission.models.PermissionRequest;

public interface PermissionManager {
    PermissionRequest.IntentRequest getRequestLauncher();

    boolean hasPermission(PermissionType type);

    boolean isPermanentlyDenied(PermissionType type);

    PermissionRequest requestPermission(PermissionType type);

    boolean shouldShowRationale(PermissionType type);

    default boolean isGranted(PermissionType type) {
        return hasPermission(type);
    }

    default boolean isPermissionGranted(PermissionType type) {
        return hasPermission(type);
    }
}
