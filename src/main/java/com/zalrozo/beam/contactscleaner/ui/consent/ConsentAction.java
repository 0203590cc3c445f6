/*
 * Defines the actions the contacts cleaner consent screen can receive, as stateless singletons.
 * Each nested class equals any object of its own class, returns a fixed hash to match, and prints
 * its simple name. Consumers can therefore match actions by type or by equals without allocating.
 */
package com.zalrozo.beam.contactscleaner.ui.consent;

public interface ConsentAction {
    /**
     * Use INSTANCE. The class holds no fields, so any two OnResume objects are interchangeable.
     */
    final class OnResume implements ConsentAction {
        public static final OnResume INSTANCE = new OnResume();

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // instanceof is false for null, so equals(null) returns false.
            if (!(obj instanceof OnResume)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A constant hash stays consistent with equals, since all instances are equal.
            return -2098422140;
        }

        @Override
        public String toString() {
            return "OnResume";
        }
    }

    final class OnContinueClick implements ConsentAction {
        public static final OnContinueClick INSTANCE = new OnContinueClick();

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OnContinueClick)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -818863382;
        }

        @Override
        public String toString() {
            return "OnContinueClick";
        }
    }

    /**
     * Same singleton pattern. A ResetReplayCache never equals an OnResume or other action, because
     * equality checks this exact final type.
     */
    final class ResetReplayCache implements ConsentAction {
        public static final ResetReplayCache INSTANCE = new ResetReplayCache();

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ResetReplayCache)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 972270244;
        }

        @Override
        public String toString() {
            return "ResetReplayCache";
        }
    }

    /**
     * OnBackPress completes the four action types declared here, each of which a ConsentAction
     * handler must cover.
     */
    final class OnBackPress implements ConsentAction {
        public static final OnBackPress INSTANCE = new OnBackPress();

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OnBackPress)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -1999528475;
        }

        @Override
        public String toString() {
            return "OnBackPress";
        }
    }

}
