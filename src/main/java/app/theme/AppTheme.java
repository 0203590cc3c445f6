/*
 * Defines one light ColorScheme and a CompositionLocal that defaults to it. Every scheme getter
 * here returns that same instance, so no other palette is reachable from this class.
 */
package app.theme;

import androidx.compose.ui.graphics.ColorKt;

import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.CompositionLocalKt;

public abstract class AppTheme {
    public static final CompositionLocal LocalColors = CompositionLocalKt.compositionLocalOf(() -> getLightColors());

    public static final ColorScheme getLightColors() {
        return lightColors;
    }

    /**
     * Thirteen of the fifteen colors go through ColorKt.Color as 32-bit ARGB longs, and two go
     * through ColorUtils.fromArgb; the trailing null fills the last constructor parameter.
     */
    public static final ColorScheme lightColors =
            new ColorScheme(
                    ColorKt.Color(2358231295L),
                    ColorKt.Color(4278190080L),
                    ColorKt.Color(4278190080L),
                    ColorKt.Color(4283322193L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(2147483648L),
                    ColorUtils.fromArgb(0),
                    ColorKt.Color(4293651435L),
                    ColorKt.Color(4282170196L),
                    ColorUtils.fromArgb(1291845632),
                    ColorKt.Color(4287137928L),
                    ColorKt.Color(4287137928L),
                    ColorKt.Color(4294967295L),
                    null);

    public static final CompositionLocal getLocalColors() {
        return LocalColors;
    }

    /**
     * Reads no CompositionLocal, so a scheme provided higher in the composition is not reflected
     * here.
     */
    public static final ColorScheme getCurrentColors() {
        return lightColors;
    }
}
