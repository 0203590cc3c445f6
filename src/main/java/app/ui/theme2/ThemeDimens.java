package app.ui.theme2;

import app.theme.Dimens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class ThemeDimens {
    public static final int stable = 0;
    /**
     * Returns the Dimens provided through LocalDimens for this composer.
     */
    public final Dimens getDimens(Composer composer, int i) {
        // This key must equal the one passed to the trace call below.
        composer.startReplaceGroup(-709614457);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-709614457, i, -1, "com.zalrozo.common.ui.theme.AppTheme.<get-dimens> (Theme.kt:119)");
        }
        Dimens dimens = (Dimens) composer.consume(LocalDimens.getLocalDimens());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return dimens;
    }

    public static final ThemeDimens INSTANCE = new ThemeDimens();
}
