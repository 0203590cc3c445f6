package app.tutorial2;

import androidx.compose.foundation.layout.g_2;
import androidx.compose.ui.d_2;

import c4.e_2;

import app.resources3.DimenIds;

import k2.i2_2;
import k2.l_2;
import k2.o_2;
import k2.u2_2;

import kotlin.Unit;

import app.compose.layout.s1_2;

/**
 * Each spacer passes one dimension resource to g_2.i, or to g_2.w in the Horizontal variants, then
 * hands the result to s1_2.a. Each one reports its own key to both z and P.
 */
public abstract class SpacerComponents {

    public static final void extraSmallSpacing(l_2 composer, int changed) {
        l_2 composable;
        l_2 restartComposer = composer.z(854525138);
        // The body runs unless changed is 0 and restartComposer.c() is true; in that case only n()
        // is called.
        if (changed != 0 || !restartComposer.c()) {
            composable = restartComposer;
            if (o_2.H()) {
                o_2.P(854525138, changed, -1, "com.zalrozo.common.ui.view.ExtraSmallSpacing (SpacerComponents.kt:27)");
            }
            s1_2.a(g_2.i(d_2.a_5, e_2.a(DimenIds.extra_small, restartComposer, 0)), restartComposer, 0);
            if (o_2.H()) {
                o_2.O();
            }
        } else {
            restartComposer.n();
            composable = restartComposer;
        }
        // B() may return null; the restart lambda is registered only when it does not.
        u2_2 endRestartGroup = composable.B();
        if (endRestartGroup != null) {
            endRestartGroup.a( (obj, flags) -> extraSmallSpacingRestart(changed, (l_2) obj, ((java.lang.Number) flags).intValue()));
        }
    }

    /**
     * The incoming flags argument is ignored. The original changed is reused with its lowest bit
     * set, so 0 becomes 1 and 6 becomes 7.
     */
    public static final Unit extraSmallSpacingRestart(int changed, l_2 composer, int unused$changed) {
        extraSmallSpacing(composer, i2_2.a( changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Bit 0 of defaultMask means no modifier was given, and d_2.a_5 is used instead. Uses dp_24,
     * the same size as largeSpacingHorizontal.
     */
    public static final void largeSpacing(d_2 modifier, l_2 composer, int changed, int defaultMask) {
        l_2 composable;
        d_2 currentModifier;
        int dirty;
        l_2 restartComposer = composer.z(-967662959);
        int defaultBit = defaultMask & 1;
        if (defaultBit != 0) {
            // A defaulted modifier counts as settled: changed 0 becomes dirty 6, and 6 & 3 is 2,
            // so the body may be skipped.
            dirty = changed | 6;
            currentModifier = modifier;
        } else if ((changed & 6) == 0 ) {
            currentModifier = modifier;
            dirty = changed | (restartComposer.r(currentModifier) ? 4 : 2);
        } else {
            currentModifier = modifier;
            dirty = changed;
        }
        if ((dirty & 3) != 2 || !restartComposer.c()) {
            // The default is applied only on the path that runs the body.
            currentModifier = defaultBit != 0 ? d_2.a_5 : currentModifier;
            if (o_2.H()) {
                o_2.P(-967662959, dirty, -1, "com.zalrozo.common.ui.view.LargeSpacing (SpacerComponents.kt:12)");
            }
            composable = restartComposer;
            s1_2.a(g_2.i(currentModifier, e_2.a(DimenIds.dp_24, restartComposer, 0)), restartComposer, 0);
            if (o_2.H()) {
                o_2.O();
            }
        } else {
            restartComposer.n();
            composable = restartComposer;
        }
        u2_2 endRestartGroup = composable.B();
        if (endRestartGroup != null) {
            // the restart keeps the modifier that was actually used, the default one included
            d_2 scopeModifier = currentModifier;
            endRestartGroup.a( (obj, flags) -> largeSpacingRestart(scopeModifier, changed, defaultMask, (l_2) obj, ((java.lang.Number) flags).intValue()));
        }
    }

    /**
     * Passes defaultMask unchanged, so a defaulted modifier stays defaulted on restart.
     */
    public static final Unit largeSpacingRestart(d_2 modifier, int changed, int defaultMask, l_2 composer, int unused$changed) {
        largeSpacing(modifier, composer, i2_2.a(changed | 1), defaultMask);
        return Unit.INSTANCE;
    }

    /**
     * Same flow as extraSmallSpacing but uses g_2.w with dp_24 instead of g_2.i.
     */
    public static final void largeSpacingHorizontal(l_2 composer, int changed) {
        l_2 composable;
        l_2 restartComposer = composer.z(-569799722);
        if (changed != 0 || !restartComposer.c()) {
            composable = restartComposer;
            if (o_2.H()) {
                o_2.P(-569799722, changed, -1, "com.zalrozo.common.ui.view.LargeSpacingHorizontal (SpacerComponents.kt:47)");
            }
            s1_2.a(g_2.w(d_2.a_5, e_2.a(DimenIds.dp_24, restartComposer, 0)), restartComposer, 0);
            if (o_2.H()) {
                o_2.O();
            }
        } else {
            restartComposer.n();
            composable = restartComposer;
        }
        u2_2 endRestartGroup = composable.B();
        if (endRestartGroup != null) {
            endRestartGroup.a( (obj, flags) -> largeSpacingHorizontalRestart(changed, (l_2) obj, ((java.lang.Number) flags).intValue()));
        }
    }

    public static final Unit largeSpacingHorizontalRestart(int changed, l_2 composer, int unused$changed) {
        largeSpacingHorizontal(composer, i2_2.a( changed | 1));
        return Unit.INSTANCE;
    }

    public static final void mediumSpacing(l_2 composer, int changed) {
        l_2 composable;
        l_2 restartComposer = composer.z(-2143465104);
        if (changed != 0 || !restartComposer.c()) {
            composable = restartComposer;
            if (o_2.H()) {
                o_2.P(-2143465104, changed, -1, "com.zalrozo.common.ui.view.MediumSpacing (SpacerComponents.kt:17)");
            }
            s1_2.a(g_2.i(d_2.a_5, e_2.a(DimenIds.medium, restartComposer, 0)), restartComposer, 0);
            if (o_2.H()) {
                o_2.O();
            }
        } else {
            restartComposer.n();
            composable = restartComposer;
        }
        u2_2 endRestartGroup = composable.B();
        if (endRestartGroup != null) {
            endRestartGroup.a( (obj, flags) -> mediumSpacingRestart(changed, (l_2) obj, ((java.lang.Number) flags).intValue()));
        }
    }

    public static final Unit mediumSpacingRestart(int changed, l_2 composer, int unused$changed) {
        mediumSpacing( composer, i2_2.a(changed | 1));
        return Unit.INSTANCE;
    }

    public static final void smallSpacing(l_2 composer, int changed) {
        l_2 composable;
        l_2 restartComposer = composer.z(-1466898970);
        if (changed != 0 || !restartComposer.c()) {
            composable = restartComposer;
            if (o_2.H()) {
                o_2.P(-1466898970, changed, -1, "com.zalrozo.common.ui.view.SmallSpacing (SpacerComponents.kt:22)");
            }
            s1_2.a(g_2.i(d_2.a_5, e_2.a(DimenIds.small, restartComposer, 0)), restartComposer, 0);
            if (o_2.H()) {
                o_2.O();
            }
        } else {
            restartComposer.n();
            composable = restartComposer;
        }
        u2_2 endRestartGroup = composable.B();
        if (endRestartGroup != null) {
            endRestartGroup.a( (obj, flags) -> smallSpacingRestart(changed, (l_2) obj, ((java.lang.Number) flags).intValue()));
        }
    }

    public static final Unit smallSpacingRestart(int changed, l_2 composer, int unused$changed) {
        smallSpacing(composer, i2_2.a(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Horizontal counterpart of smallSpacing: same small dimension, passed to g_2.w.
     */
    public static final void smallSpacingHorizontal(l_2 composer, int changed) {
        l_2 composable;
        l_2 restartComposer = composer.z(1116598434);
        if (changed != 0 || !restartComposer.c()) {
            composable = restartComposer;
            if (o_2.H()) {
                o_2.P(1116598434, changed, -1, "com.zalrozo.common.ui.view.SmallSpacingHorizontal (SpacerComponents.kt:37)");
            }
            s1_2.a(g_2.w(d_2.a_5, e_2.a(DimenIds.small, restartComposer, 0)), restartComposer, 0);
            if (o_2.H()) {
                o_2.O();
            }
        } else {
            restartComposer.n();
            composable = restartComposer;
        }
        u2_2 endRestartGroup = composable.B();
        if (endRestartGroup != null) {
            endRestartGroup.a( (obj, flags) -> smallSpacingHorizontalRestart(changed, (l_2) obj, ((java.lang.Number) flags).intValue()));
        }
    }

    public static final Unit smallSpacingHorizontalRestart(int changed, l_2 composer, int unused$changed) {
        smallSpacingHorizontal( composer, i2_2.a(changed | 1));
        return Unit.INSTANCE;
    }
}
