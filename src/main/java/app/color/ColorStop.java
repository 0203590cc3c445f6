package app.color;

import androidx.compose.ui.graphics.ColorKt;

/**
 * The tint of the preview sheet's arrow icons.
 */
public final class ColorStop {
    public static final ColorStop INSTANCE = new ColorStop();

    private final long tint = ColorKt.Color(4294967295L);

    private ColorStop() {
    }

    public long getTint() {
        return tint;
    }
}
