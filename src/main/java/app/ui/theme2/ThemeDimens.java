package app.ui.theme2;

import app.theme.Dimens;

import k2.l_2;
import k2.o_2;

public final class ThemeDimens {
    public static final int stable = 0;
    /**
     * Returns the Dimens provided through LocalDimens for this composer.
     */
    public final Dimens getDimens(l_2 composer, int i) {
        // This key must equal the one passed to the trace call below.
        composer.s(-709614457);
        if (o_2.H()) {
            o_2.P(-709614457, i, -1, "com.zalrozo.common.ui.theme.AppTheme.<get-dimens> (Theme.kt:119)");
        }
        Dimens dimens = (Dimens) composer.P(LocalDimens.getLocalDimens());
        if (o_2.H()) {
            o_2.O();
        }
        composer.p();
        return dimens;
    }

    public static final ThemeDimens INSTANCE = new ThemeDimens();
}
