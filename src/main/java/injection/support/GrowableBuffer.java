package injection.support;

/**
 * Allows an implementation to behave like a growable buffer.
 */
public abstract class GrowableBuffer {

    public abstract int getCapacity();

    public abstract void setCapacity(int value);

    public abstract Object peek();

    /**
     * Calls setCapacity, using the current capacity plus one when bit 0 of
     * [defaultsMask] marks [requiredCapacity] as defaulted.
     */
    public static void ensureCapacity(
        GrowableBuffer buffer,
        int requiredCapacity,
        int defaultsMask,
        Object obj
    ) {
        // A non-null obj marks a super call, which this target rejects before any capacity change.
        if (obj != null) {
            throw new UnsupportedOperationException(
                "Super calls with default arguments not supported in this target"
                    + ", function: "
                    + "ensureCapacity"
            );
        }

        if ((defaultsMask & 1) != 0) {
            buffer.setCapacity(
                buffer.getCapacity() + 1
            );
        } else {
            buffer.setCapacity(requiredCapacity);
        }
    }

}
