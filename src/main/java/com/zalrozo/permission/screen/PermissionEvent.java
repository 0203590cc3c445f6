package com.zalrozo.permission.screen;

/**
 * These classes keep Object's identity equals, so only the same instance compares equal. A new
 * Close() never equals INSTANCE.
 */
public interface PermissionEvent {

    public static final class Close implements PermissionEvent {
        public static final Close INSTANCE = new Close();
    }

    public static final class Dismiss implements PermissionEvent {
        public static final Dismiss INSTANCE = new Dismiss();
    }

    public static final class RequestFirstPermission implements PermissionEvent {
        public static final RequestFirstPermission INSTANCE = new RequestFirstPermission();
    }

    public static final class GrantAllOther implements PermissionEvent {
        public static final GrantAllOther INSTANCE = new GrantAllOther();
    }

    public static final class GrantAllRequired implements PermissionEvent {
        public static final GrantAllRequired INSTANCE = new GrantAllRequired();
    }
}
