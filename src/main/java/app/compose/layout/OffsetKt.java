/*
 * Packs and reorders four int edge values in a long, using t4.c_2.a to pack and the t4.b_2 readers
 * to unpack.
 */
package app.compose.layout;

public abstract class OffsetKt {
    /**
     * constraints is ignored; only the four ints are packed.
     */
    public static final long insetsFrom(long constraints, int start, int top, int end, int bottom) {
        return packInsets(start, top, end, bottom);
    }

    /**
     * Mask bits 1, 2, 4 and 8 take start, top, end and bottom from j through n, l, m and k.
     */
    public static long insetsFrom$default(long j, int i, int i2, int i3, int i4, int i5, Object obj) {
        if ((i5 & 1) != 0) {
            i = t4.b_2.n(j);
        }
        if ((i5 & 2) != 0) {
            i2 = t4.b_2.l(j);
        }
        if ((i5 & 4) != 0) {
            i3 = t4.b_2.m(j);
        }
        if ((i5 & 8) != 0) {
            i4 = t4.b_2.k(j);
        }
        return insetsFrom(j, i, i2, i3, i4);
    }

    public static long packInsets(int i, int i2, int i3, int i4) {
        return fromLong(t4.c_2.a(i, i2, i3, i4));
    }

    // Wraps the packed value without changing it.
    public static long fromLong(long j) {
        return j;
    }

    /**
     * Horizontal keeps the order; any other category swaps the two pairs. If n, l, m and k read 1,
     * 2, 3 and 4, the result packs 3, 4, 1, 2. swapForOrientation yields the same long, because
     * fromLong returns its input.
     */
    public static final long rotate(long j, WindowCategory windowCategory) {
        if (windowCategory == WindowCategory.Horizontal) {
            return t4.c_2.a(t4.b_2.n(j), t4.b_2.l(j), t4.b_2.m(j), t4.b_2.k(j));
        }
        return t4.c_2.a(t4.b_2.m(j), t4.b_2.k(j), t4.b_2.n(j), t4.b_2.l(j));
    }

    public static final long swapForOrientation(long j, WindowCategory windowCategory) {
        return packInsets(windowCategory == WindowCategory.Horizontal ? t4.b_2.n(j) : t4.b_2.m(j), windowCategory == WindowCategory.Horizontal ? t4.b_2.l(j) : t4.b_2.k(j), windowCategory == WindowCategory.Horizontal ? t4.b_2.m(j) : t4.b_2.n(j), windowCategory == WindowCategory.Horizontal ? t4.b_2.k(j) : t4.b_2.l(j));
    }
}
