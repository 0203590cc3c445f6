/*
 * Contract for laying out placeables along a main axis. It reports each placeable's main and cross
 * axis sizes, builds constraints from four ints and a flag, arranges from a size and two int
 * arrays, and measure produces the final MeasureResult.
 */
package app.compose.layout;

public interface OrientationMeasurer {

    // Bit 16 of the mask selects the default of false for the last flag.
    static long createConstraints$default(OrientationMeasurer orientationMeasurer, int i, int i2, int i3, int i4, boolean z, int i5, Object obj) {
        // A non-null trailing argument is refused with UnsupportedOperationException; only a null
        // one reaches createConstraints.
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createConstraints-xF2OJ5Q");
        }
        if ((i5 & 16) != 0) {
            z = false;
        }
        return orientationMeasurer.createConstraints(i, i2, i3, i4, z);
    }

    void arrange(int i, int[] iArr, int[] iArr2, androidx.compose.ui.layout.MeasureScope measureScope);

    long createConstraints(int i, int i2, int i3, int i4, boolean z);

    int getCrossAxisSize(androidx.compose.ui.layout.Placeable itemHolder);

    int getMainAxisSize(androidx.compose.ui.layout.Placeable itemHolder);

    androidx.compose.ui.layout.MeasureResult measure(androidx.compose.ui.layout.Placeable[] itemHolderArr, androidx.compose.ui.layout.MeasureScope measureScope, int i, int[] iArr, int i2, int i3, int[] iArr2, int i4, int i5, int i6);
}
