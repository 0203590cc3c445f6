/*
 * Wraps an integer billing response code in an immutable value object compared by its code, and
 * classifies raw int codes with static helpers. The static _impl methods do the work on a bare
 * int, and the instance equals, hashCode and toString delegate to them with the stored code.
 */
package app.billing3;

import kotlin.collections.SetsKt;

public final class BillingResponseCode {
    public final int code;

    public BillingResponseCode(int code) {
        this.code = code;
    }

    public static final BillingResponseCode of(int code) {
        return new BillingResponseCode(code);
    }

    public static int unwrap(int code) {
        return code;
    }

    /**
     * For example, code 3 yields "BillingResponse(code=3)".
     */
    public static String toString_impl(int code) {
        return "BillingResponse(code=" + code + ')';
    }

    @Override
    public boolean equals(Object other) {
        return equalsImpl(this.code, other);
    }

    @Override
    public int hashCode() {
        return hashCode_impl(this.code);
    }

    public final int getCode() {
        return this.code;
    }

    /**
     * Two wrappers are equal only when the other object is also this type and carries the same
     * code; null or any other type gives false.
     */
    public static final boolean equalsImpl(int code, Object other) {
        if (!(other instanceof BillingResponseCode)) {
            return false;
        } else {
            return code == ((BillingResponseCode) other).getCode();
        }
    }

    public static int hashCode_impl(int code) {
        return Integer.hashCode(code);
    }

    @Override
    public String toString() {
        return toString_impl(this.code);
    }

    public static final boolean isItemAlreadyOwned(int code) {
        return code == 7;
    }

    /**
     * Builds a new set on each call; a code counts as transient only if it is one of the three
     * listed values.
     */
    public static final boolean isTransient(int code) {
        return SetsKt.setOf(new Integer[]{Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(5)}).contains(code);
    }

    public static final boolean isOk(int code) {
        return code == 0;
    }

    public static final boolean isUnrecoverable(int code) {
        return SetsKt.setOf(new Integer[]{Integer.valueOf(6), Integer.valueOf(-1)}).contains(code);
    }

    /**
     * The listed values of isOk, isItemAlreadyOwned, isTransient, isUnrecoverable and isNonFatal
     * do not overlap, so a code matches at most one of them; a code in none of the lists, such as
     * 9, matches none.
     */
    public static final boolean isNonFatal(int code) {
        return SetsKt.setOf(new Integer[]{Integer.valueOf(4), Integer.valueOf(-2), Integer.valueOf(8),
                Integer.valueOf(1)}).contains(code);
    }
}
