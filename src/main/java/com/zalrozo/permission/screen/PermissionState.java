/*
 * Holds one permission outcome: PermissionResult carries a final granted flag, set in its
 * constructor and read through getGranted().
 */
package com.zalrozo.permission.screen;

public interface PermissionState {

    public static final class PermissionResult implements PermissionState {
        public final boolean granted;

        public PermissionResult(boolean granted) {
            this.granted = granted;
        }

        public final boolean getGranted() {
            return this.granted;
        }
    }
}
