package app.compose.runtime;

import java.util.concurrent.atomic.AtomicInteger;

public final class AtomicIntBox extends AtomicInteger {
    public AtomicIntBox(int initialValue) {
        super(initialValue);
    }

    public final int addAndGetValue(int delta) {
        return addAndGet(delta);
    }

    /**
     * Narrowing keeps only the low 8 bits, so a stored 300 reads back as 44.
     */
    public byte toByte() {
        return (byte) intValue();
    }

    @Override
    public final byte byteValue() {
        return toByte();
    }

    public double toDouble() {
        return super.doubleValue();
    }

    public float toFloat() {
        return super.floatValue();
    }

    @Override
    public final double doubleValue() {
        return toDouble();
    }

    /**
     * Must call super, because intValue is overridden to call toInt and would otherwise recurse
     * without end; toByte and toShort depend on this through intValue.
     */
    public int toInt() {
        return super.intValue();
    }

    public long toLong() {
        return super.longValue();
    }

    @Override
    public final float floatValue() {
        return toFloat();
    }

    /**
     * Keeps only the low 16 bits, so a stored 70000 reads back as 4464.
     */
    public short toShort() {
        return (short) intValue();
    }

    @Override
    public final int intValue() {
        return toInt();
    }

    @Override
    public final long longValue() {
        return toLong();
    }

    @Override
    public final short shortValue() {
        return toShort();
    }
}
