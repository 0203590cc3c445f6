/*
 * Defines this feature's consent screen actions as stateless singletons. Each nested class treats
 * every object of its own class as equal, returns a fixed matching hash, and prints its simple
 * name. Handlers can thus dispatch on type and compare against INSTANCE.
 */
package com.zalrozo.beam.melnolia.presentation.consent;

public interface ConsentAction {
    /**
     * The class has no fields, so one shared INSTANCE is enough and new instances add nothing.
     */
    final class OnContinueClick implements ConsentAction {
        public static final OnContinueClick INSTANCE = new OnContinueClick();

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Returns false for null and for every other ConsentAction type, since each is a
            // separate final class.
            if (!(obj instanceof OnContinueClick)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed hash keeps hashCode consistent with equals, because all OnContinueClick
            // objects are equal.
            return -1441557559;
        }

        @Override
        public String toString() {
            return "OnContinueClick";
        }
    }

    final class OnResume implements ConsentAction {
        public static final OnResume INSTANCE = new OnResume();

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OnResume)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 957340293;
        }

        @Override
        public String toString() {
            return "OnResume";
        }
    }

    /**
     * These classes share simple names with the contacts cleaner consent actions but are distinct
     * types in another package, so they never compare equal to those.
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
            return 387274308;
        }

        @Override
        public String toString() {
            return "OnBackPress";
        }
    }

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
            // A negative constant is a valid hash; only agreement with equals matters.
            return -1151380059;
        }

        @Override
        public String toString() {
            return "ResetReplayCache";
        }
    }
}
