/*
 * Offers two stateless sort choices as singleton classes under one interface. Callers can test
 * which one is active by type or by equals.
 */
package app.datausage;

public interface SortOrder {

    final class SortBySize implements SortOrder {

        public static final SortBySize instance = new SortBySize();

        /**
         * Any two SortBySize objects compare equal, so equality depends only on the type, not on
         * identity.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SortBySize)) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            // A constant hash is consistent with equals, since every instance is equal.
            return -1418995114;
        }

        @Override
        public String toString() {
            return "SortBySize";
        }
    }

    final class SortByUse implements SortOrder {

        public static final SortByUse instance = new SortByUse();

        /**
         * Equality depends only on the type, so any SortByUse equals any other.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SortByUse)) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            return -1985434478;
        }

        @Override
        public String toString() {
            return "SortByUse";
        }
    }
}
