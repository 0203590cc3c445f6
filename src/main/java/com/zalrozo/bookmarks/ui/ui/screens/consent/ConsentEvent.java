/*
 * Defines the consent screen's two events, a continue click and a back press. Each is stateless
 * and shared through an INSTANCE singleton, with value-style equals, hashCode and toString.
 */
package com.zalrozo.bookmarks.ui.ui.screens.consent;

public interface ConsentEvent {

    final class OnContinueClick implements ConsentEvent {
        public static final OnContinueClick INSTANCE = new OnContinueClick();

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof OnContinueClick)) {
                return false;
            }
            // Any object of this type counts as equal, since there are no fields to compare; a
            // second instance still matches INSTANCE.
            return true;
        }

        @Override
        public int hashCode() {
            // Fixed hash, consistent with every instance being equal.
            return 849242182;
        }

        @Override
        public String toString() {
            return "OnContinueClick";
        }
    }

    final class OnBackPress implements ConsentEvent {
        public static final OnBackPress INSTANCE = new OnBackPress();

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Same rule as OnContinueClick: the type check alone decides equality, so all
            // instances match.
            if (!(o instanceof OnBackPress)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 1687155009;
        }

        @Override
        public String toString() {
            // Gives the bare event name, which is readable in logs.
            return "OnBackPress";
        }
    }

}
