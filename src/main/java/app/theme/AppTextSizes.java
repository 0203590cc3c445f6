/*
 * Holds two fixed TextSizes presets, each built from six sp values, plus a CompositionLocal that
 * falls back to the compact preset wherever no provider supplies sizes.
 */
package app.theme;

import androidx.compose.ui.unit.TextUnitKt;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.CompositionLocalKt;


public abstract class AppTextSizes {

    /**
     * The default factory runs lazily on the first unprovided read, after static initialization,
     * so it can point at compactTextSizes even though that field is declared below.
     */
    public static final CompositionLocal LocalTextSizes = CompositionLocalKt.compositionLocalOf(() -> getCompactTextSizes());

    public static final TextSizes compactTextSizes =
            new TextSizes(
                    TextUnitKt.getSp(16),
                    TextUnitKt.getSp(18),
                    TextUnitKt.getSp(14),
                    TextUnitKt.getSp(12),
                    TextUnitKt.getSp(10),
                    TextUnitKt.getSp(14),
                    null);

    public static final TextSizes getCompactTextSizes() {
        return compactTextSizes;
    }

    public static final CompositionLocal getLocalTextSizes() {
        return LocalTextSizes;
    }

    /**
     * Each slot is at least as large as its compact counterpart, e.g. 28sp against 16sp in the
     * first slot and 16sp against 12sp in the fourth.
     */
    public static final TextSizes expandedTextSizes =
            new TextSizes(
                    TextUnitKt.getSp(28),
                    TextUnitKt.getSp(20),
                    TextUnitKt.getSp(16),
                    TextUnitKt.getSp(16),
                    TextUnitKt.getSp(12),
                    TextUnitKt.getSp(16),
                    null);

    public static final TextSizes getExpandedTextSizes() {
        return expandedTextSizes;
    }
}
