/*
 * Defines the closed set of actions the pending-tasks screen can receive, each as a stateless
 * final class with one shared INSTANCE. None of them carry data, so every nested class treats any
 * two of its objects as equal and returns one fixed hash. Callers can compare actions with equals
 * or dispatch on instanceof, and toString yields the plain class name for logging.
 */
package com.zalrozo.beam.clone.presentation.pending.tasks;

import androidx.annotation.NonNull;

public interface PendingTaskAction {
    /**
     * Stateless action. Use INSTANCE rather than creating new objects, though equals makes any
     * extra copies behave the same.
     */
    final class RemindLater implements PendingTaskAction {
        public static final RemindLater INSTANCE = new RemindLater();

        @Override
        public boolean equals(Object obj) {
            // The identity check is a fast path; the instanceof test below gives the same answer
            // for the singleton.
            if (this == obj) {
                return true;
            }
            // This also rejects null, since instanceof is false for null. Any other RemindLater is
            // equal because the class has no fields.
            if (!(obj instanceof RemindLater)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed constant keeps hashCode consistent with equals, under which all instances
            // are equal.
            return 295524769;
        }

        @NonNull
        @Override
        public String toString() {
            return "RemindLater";
        }
    }

    /**
     * Same pattern as RemindLater: there is no state, so equality depends only on the runtime
     * class.
     */
    final class OnDiscardClick implements PendingTaskAction {
        public static final OnDiscardClick INSTANCE = new OnDiscardClick();

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // The class is final, so no subclass can pass this test and break the symmetry of
            // equals.
            if (!(obj instanceof OnDiscardClick)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 1951346607;
        }

        @NonNull
        @Override
        public String toString() {
            return "OnDiscardClick";
        }
    }

    final class OnInstall implements PendingTaskAction {
        public static final OnInstall INSTANCE = new OnInstall();

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OnInstall)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 1900491350;
        }

        @NonNull
        @Override
        public String toString() {
            return "OnInstall";
        }
    }

    final class OnRestore implements PendingTaskAction {
        public static final OnRestore INSTANCE = new OnRestore();

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OnRestore)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 1040441161;
        }

        @NonNull
        @Override
        public String toString() {
            return "OnRestore";
        }
    }

    /**
     * ShowIntro and ScreenIntroCompleted are separate types, so an intro request and its
     * completion never compare equal.
     */
    final class ShowIntro implements PendingTaskAction {
        public static final ShowIntro INSTANCE = new ShowIntro();

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ShowIntro)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 977796361;
        }

        @NonNull
        @Override
        public String toString() {
            return "ShowIntro";
        }
    }

    final class ScreenIntroCompleted implements PendingTaskAction {
        public static final ScreenIntroCompleted INSTANCE = new ScreenIntroCompleted();

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ScreenIntroCompleted)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 1545148657;
        }

        @NonNull
        @Override
        public String toString() {
            return "ScreenIntroCompleted";
        }
    }

    final class BackPressed implements PendingTaskAction {
        public static final BackPressed INSTANCE = new BackPressed();

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof BackPressed)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A negative hash is valid; only agreement with equals matters.
            return -577516971;
        }

        @NonNull
        @Override
        public String toString() {
            // toString returns the bare class name, with no package or identity hash.
            return "BackPressed";
        }
    }

}
