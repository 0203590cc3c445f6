/*
 * Defines the profile screen's four events as data-free classes under one interface, each with a
 * shared INSTANCE. Every class treats any instance of itself as equal, returns a fixed hash code
 * consistent with that and uses its simple name as toString. Events therefore compare and print
 * the same whether INSTANCE or a new object is used.
 */
package com.zalrozo.profile.ui.ui.profile.view;

public interface ProfileEvent {

    /**
     * Distinct from NetworkInformationEvent.BackPress: the two share a name and toString text but
     * never compare equal.
     */
    public static final class BackPress implements ProfileEvent {
        public static final BackPress INSTANCE = new BackPress();
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof BackPress;
        }

        @Override
        public int hashCode() {
            return 1297935116;
        }

        @Override
        public String toString() {
            return "BackPress";
        }
    }

    public static final class Delete implements ProfileEvent {
        public static final Delete INSTANCE = new Delete();
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof Delete;
        }

        @Override
        public int hashCode() {
            return -1498515397;
        }

        @Override
        public String toString() {
            return "Delete";
        }
    }

    public static final class Edit implements ProfileEvent {
        public static final Edit INSTANCE = new Edit();
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof Edit;
        }

        @Override
        public int hashCode() {
            return 1509082266;
        }

        @Override
        public String toString() {
            return "Edit";
        }
    }

    /**
     * Logout and Delete are separate final types, so neither equals the other's INSTANCE.
     */
    public static final class Logout implements ProfileEvent {
        public static final Logout INSTANCE = new Logout();
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof Logout;
        }

        @Override
        public int hashCode() {
            return -1260386278;
        }

        @Override
        public String toString() {
            return "Logout";
        }
    }
}
