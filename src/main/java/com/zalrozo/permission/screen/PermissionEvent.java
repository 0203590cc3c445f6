package com.zalrozo.permission.screen;

/**
 * These classes keep Object's identity equals, so only the same instance compares equal. A new
 * PermissionOption1() never equals INSTANCE.
 */
public interface PermissionEvent {

    public static final class PermissionOption1 implements PermissionEvent {
        public static final PermissionOption1 INSTANCE = new PermissionOption1();
    }

    public static final class PermissionOption2 implements PermissionEvent {
        public static final PermissionOption2 INSTANCE = new PermissionOption2();
    }

    public static final class PermissionOption3 implements PermissionEvent {
        public static final PermissionOption3 INSTANCE = new PermissionOption3();
    }

    public static final class PermissionOption4 implements PermissionEvent {
        public static final PermissionOption4 INSTANCE = new PermissionOption4();
    }

    public static final class PermissionOption5 implements PermissionEvent {
        public static final PermissionOption5 INSTANCE = new PermissionOption5();
    }
}
