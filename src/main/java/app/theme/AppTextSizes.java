package app.theme;

import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.CompositionLocalKt;

import t4.TextUnitFactory;

public abstract class AppTextSizes {

    /**
     * The default is looked up lazily because compactTextSizes is declared below and is still null
     * at this point of class initialization.
     */
    public static final CompositionLocal LocalTextSizes = CompositionLocalKt.compositionLocalOf(() -> getCompactTextSizes());

    public static final TextSizes compactTextSizes =
            new TextSizes(
                    TextUnitFactory.toSp(16),
                    TextUnitFactory.toSp(18),
                    TextUnitFactory.toSp(14),
                    TextUnitFactory.toSp(12),
                    TextUnitFactory.toSp(10),
                    TextUnitFactory.toSp(14),
                    null);

    public static final TextSizes getCompactTextSizes() {
        return compactTextSizes;
    }

    public static final CompositionLocal getLocalTextSizes() {
        return LocalTextSizes;
    }

    /**
     * Same six positions as compactTextSizes, each at least as large; e.g. the first grows from 16
     * to 28 sp.
     */
    public static final TextSizes expandedTextSizes =
            new TextSizes(
                    TextUnitFactory.toSp(28),
                    TextUnitFactory.toSp(20),
                    TextUnitFactory.toSp(16),
                    TextUnitFactory.toSp(16),
                    TextUnitFactory.toSp(12),
                    TextUnitFactory.toSp(16),
                    null);

    public static final TextSizes getExpandedTextSizes() {
        return expandedTextSizes;
    }
}
