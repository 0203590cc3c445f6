package app.ui.theme2;

import ui.sheet.r1_2;

import androidx.compose.ui.unit.Dp;

import u1.g_2;

public abstract class DefaultInsets {

    public static final r1_2 insets;

    static {
        // The three values are built from 4, 4 and 0, in that constructor order.
        insets = new r1_2(g_2.c(Dp.g(4)), g_2.c(Dp.g(4)), g_2.c(Dp.g(0)));
    }

    public static final r1_2 getInsets() {
        return insets;
    }
}
