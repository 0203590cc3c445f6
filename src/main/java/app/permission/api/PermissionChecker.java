/*
 * Answers grant checks either by PermissionType or by a raw manifest permission string.
 */
package app.permission.api;

import com.zalrozo.permission.api.model.PermissionType;

public interface PermissionChecker {
    boolean isGranted(PermissionType type);

    boolean isManifestGranted(String permission);
}
