package app.ui.theme2;

import androidx.compose.ui.unit.TextUnitKt;
import androidx.compose.ui.res.PrimitiveResources_androidKt;
import app.resources3.FontIds;

import ui.sheet.s2_2;

import androidx.compose.ui.text.TextStyle;

import androidx.compose.runtime.ComposerKt;

import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.font.FontFamily;
import l4.p_2;


public abstract class AppTypography {
    public static final FontFamily fontFamily;
    public static final s2_2 typography;

    static {
        FontWeight.a_2 companion = FontWeight.c;
        // Each font is paired with a weight from the companion. Mask 12 sets bits 2 and 3, so both
        // zeros take their defaults.
        fontFamily = l4.l_2.a(p_2.b(FontIds.inter_bold, companion.b(), 0, 0, 12, null), p_2.b(FontIds.inter_medium, companion.d(), 0, 0, 12, null), p_2.b(FontIds.inter_semi_bold, companion.f(), 0, 0, 12, null), p_2.b(FontIds.inter_regular, companion.e(), 0, 0, 12, null), p_2.b(FontIds.inter_light, companion.c(), 0, 0, 12, null));
        // The mask is 2^24-1 minus 38. That leaves bits 1, 2 and 5 clear, so only size, weight and
        // fontFamily are supplied. The styles differ only in size (48, 34, 24, 20, 12), plus
        // style6's weight.
        TextStyle style = new TextStyle(0L, TextUnitKt.getSp(48), companion.e(), null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777177, null);
        TextStyle style2 = new TextStyle(0L, TextUnitKt.getSp(34), companion.e(), null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777177, null);
        TextStyle style3 = new TextStyle(0L, TextUnitKt.getSp(24), companion.e(), null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777177, null);
        TextStyle style4 = new TextStyle(0L, TextUnitKt.getSp(20), companion.e(), null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777177, null);
        TextStyle style5 = new TextStyle(0L, TextUnitKt.getSp(12), companion.e(), null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777177, null);
        TextStyle style6 = new TextStyle(0L, TextUnitKt.getSp(14), companion.d(), null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777177, null);

        // Mask 10118 sets bits 1, 2, 7-10 and 13, so every null here takes its default. Note that
        // style6 is passed before style5.
        typography = new s2_2(fontFamily, null, null,
                style, style2, style3, style4,
                null, null, null,
                null, style6, style5, null, 10118, null);
    }

    public static final FontFamily getFontFamily() {
        return fontFamily;
    }

    public static final s2_2 getTypography() {
        return typography;
    }

    public static final long fontDimensionResource(int integerId, Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1399492967, i, -1, "com.zalrozo.common.ui.theme.fontDimensionResource (Type.kt:58)");
        }
        // Only bits 1-3 of i (mask 0xe) are passed on.
        long/*TextUnit*/ textUnitFromResource = w_2.e(PrimitiveResources_androidKt.dimensionResource(integerId, composer, i & 0xe));
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return textUnitFromResource;
    }
}
