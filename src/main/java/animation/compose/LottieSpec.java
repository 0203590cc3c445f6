/*
 * Wraps an integer resource id as a LottieSpec. RawRes keeps static helpers so a bare int can be
 * boxed, compared, hashed and printed without an instance.
 */
package animation.compose;

public interface LottieSpec {

    final class RawRes implements LottieSpec {
        public final int resId;

        public RawRes(int resId) {
            this.resId = resId;
        }

        public static final RawRes boxImpl(int resId) {
            return new RawRes(resId);
        }

        public static int constructorImpl(int resId) {
            return resId;
        }

        @Override
        public boolean equals(Object other) {
            return RawRes.equalsImpl(this.resId, other);
        }

        @Override
        public int hashCode() {
            return RawRes.hashCodeImpl(this.resId);
        }

        @Override
        public String toString() {
            return RawRes.toStringImpl(this.resId);
        }

        /**
         * Returns false for null or any non-RawRes. Otherwise the two are equal exactly when the
         * ids match.
         */
        public static boolean equalsImpl(int resId, Object other) {
            if (!(other instanceof RawRes)) {
                return false;
            }
            return resId == ((RawRes) other).unboxImpl();
        }

        public static int hashCodeImpl(int resId) {
            return Integer.hashCode(resId);
        }

        /**
         * For id 5 this yields RawRes(resId=5).
         */
        public static String toStringImpl(int resId) {
            return "RawRes(resId=" + resId + ')';
        }

        public final int unboxImpl() {
            return this.resId;
        }
    }
}
