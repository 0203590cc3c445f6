/*
 * Defines four load states, each a stateless singleton reached through its INSTANCE field, so a
 * state can be passed around and compared as a plain value. Each state class overrides toString
 * with its own name, hashCode with a fixed constant and equals to accept any instance of the same
 * class. A second instance made through the implicit public constructor therefore still equals
 * INSTANCE and hashes the same.
 */
package app.ads.banner;

public interface LoadState {
    public static final class Idle implements LoadState {
        /**
         * Only Idle carries a numeric code; the other three states declare none.
         */
        public static final int STATE_CODE = 0;
        public static final LoadState.Idle INSTANCE = new LoadState.Idle();

        public String toString() {
            return "Idle";
        }

        public int hashCode() {
            // A constant instead of an identity hash, so every Idle instance hashes alike, as its
            // class-based equals requires.
            return 1127015430;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else {
                return other instanceof LoadState.Idle;
            }
        }
    }

    public static final class Failed implements LoadState {
        public static final LoadState.Failed INSTANCE = new LoadState.Failed();

        public String toString() {
            return "Failed";
        }

        public int hashCode() {
            return 641332207;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else {
                return other instanceof LoadState.Failed;
            }
        }
    }

    public static final class Loaded implements LoadState {
        public static final LoadState.Loaded INSTANCE = new LoadState.Loaded();

        public String toString() {
            return "Loaded";
        }

        public int hashCode() {
            return 825790391;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else {
                return other instanceof LoadState.Loaded;
            }
        }
    }

    public static final class Loading implements LoadState {
        public static final LoadState.Loading INSTANCE = new LoadState.Loading();

        public String toString() {
            return "Loading";
        }

        public int hashCode() {
            return -170297398;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else {
                return other instanceof LoadState.Loading;
            }
        }
    }
}
