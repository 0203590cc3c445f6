/*
 * Factory and combinator functions for TopBarState padding values. Each call builds a new object:
 * fixed int or dp values, or an adapter from Density4 to TopBarState or back with a Density. plus,
 * minus and union each return a wrapper holding two operands, and horizontal one holding an
 * operand and an int. None of them computes padding itself; the returned objects do.
 */
package app.compose.layout;

public abstract class PaddingKt {
    public static final TopBarState intPaddingValues(int i, int i2, int i3, int i4) {
        return new IntPaddingValues(i, i2, i3, i4);
    }

    public static final TopBarState paddingValues(float f, float f2, float f3, float f4) {
        return new DpPaddingValues(f, f2, f3, f4, null);
    }

    public static TopBarState paddingValues$default(float f, float f2, float f3, float f4, int i, Object obj) {
        // Mask bits 1, 2, 4 and 8 replace the first to fourth values with androidx.compose.ui.unit.Dp.g(0). For
        // example, mask 5 resets the first and third.
        if ((i & 1) != 0) {
            f = androidx.compose.ui.unit.Dp.g(0);
        }
        if ((i & 2) != 0) {
            f2 = androidx.compose.ui.unit.Dp.g(0);
        }
        if ((i & 4) != 0) {
            f3 = androidx.compose.ui.unit.Dp.g(0);
        }
        if ((i & 8) != 0) {
            f4 = androidx.compose.ui.unit.Dp.g(0);
        }
        return paddingValues(f, f2, f3, f4);
    }

    /**
     * plus, minus and union allocate a fresh wrapper on every call, so calling them on a
     * frequently run path creates a new object each time.
     */
    public static final TopBarState plus(TopBarState topBarState, TopBarState other) {
        return new CombinedPaddingValues(topBarState, other);
    }

    public static final TopBarState asPaddingValues(Density4 insets) {
        return new PaddingValuesFromDensity(insets);
    }

    public static final Density4 asPaddingValuesForDensity(TopBarState topBarState, androidx.compose.ui.unit.Density density) {
        return new ScaledPaddingValues(topBarState, density);
    }

    public static final TopBarState minus(TopBarState topBarState, TopBarState other) {
        return new MinusPaddingValues(topBarState, other);
    }

    public static final TopBarState horizontal(TopBarState topBarState, int i) {
        return new HorizontalPaddingValues(topBarState, i, null);
    }

    public static final TopBarState union(TopBarState topBarState, TopBarState other) {
        return new UnionPaddingValues(topBarState, other);
    }
}
