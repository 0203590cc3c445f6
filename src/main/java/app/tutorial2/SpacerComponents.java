/*
 * Static composables that each emit a single Spacer sized by a dimension resource, following the
 * Compose restart-group protocol. Each spacer opens a restart group with a fixed key and then
 * either runs its body or calls skipToGroupEnd. It then closes the group, and if endRestartGroup
 * returns a scope, it registers a lambda that calls the matching Restart method. That method
 * re-enters the spacer with the captured arguments. Only largeSpacing takes a modifier and a
 * default mask; the other five take just a composer and a changed mask.
 */
package app.tutorial2;

import androidx.compose.ui.res.PrimitiveResources_androidKt;
import androidx.compose.foundation.layout.g_2;
import androidx.compose.ui.d_2;


import app.resources3.DimenIds;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;

import kotlin.Unit;

import androidx.compose.foundation.layout.SpacerKt;

/**
 * Each spacer passes one dimension resource to g_2.i, or to g_2.w in the Horizontal variants, then
 * hands the result to Spacer. Each one reports its own key to both z and P.
 */
public abstract class SpacerComponents {

    /**
     * Emits a Spacer from the extra_small dimension applied to d_2.a_5. Only changed 0 lets the
     * body be skipped; any nonzero value, including one coming from the restart path, forces it to
     * run.
     */
    public static final void extraSmallSpacing(Composer composer, int changed) {
        Composer composable;
        Composer restartComposer = composer.startRestartGroup(854525138);
        // The body runs unless changed is 0 and restartComposer.getSkipping() is true; in that case only n()
        // is called.
        if (changed != 0 || !restartComposer.getSkipping()) {
            composable = restartComposer;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(854525138, changed, -1, "com.zalrozo.common.ui.view.ExtraSmallSpacing (SpacerComponents.kt:27)");
            }
            SpacerKt.Spacer(g_2.i(d_2.a_5, PrimitiveResources_androidKt.dimensionResource(DimenIds.extra_small, restartComposer, 0)), restartComposer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
            composable = restartComposer;
        }
        // endRestartGroup follows both branches, so the group opened by startRestartGroup is
        // closed whether the body ran or was skipped.
        ScopeUpdateScope endRestartGroup = composable.endRestartGroup();
        if (endRestartGroup != null) {
            // The lambda captures the original changed value and ignores the flags the runtime
            // passes in.
            endRestartGroup.a( (obj, flags) -> extraSmallSpacingRestart(changed, (Composer) obj, ((java.lang.Number) flags).intValue()));
        }
    }

    /**
     * Restart entry: ORs 1 into the captured changed value before updateChangedFlags, so the value
     * given to it is never 0. The third parameter is ignored.
     */
    public static final Unit extraSmallSpacingRestart(int changed, Composer composer, int unused$changed) {
        extraSmallSpacing(composer, RecomposeScopeImplKt.updateChangedFlags( changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Emits a Spacer from the dp_24 dimension applied through g_2.i to the caller's modifier, or
     * to d_2.a_5 when bit 0 of defaultMask is set. dirty merges the caller's changed mask with
     * this call's own check of the modifier, and the skip test reads only its low two bits.
     */
    public static final void largeSpacing(d_2 modifier, Composer composer, int changed, int defaultMask) {
        Composer composable;
        d_2 currentModifier;
        int dirty;
        Composer restartComposer = composer.startRestartGroup(-967662959);
        int defaultBit = defaultMask & 1;
        // With the default bit set, 6 is ORed in and the passed modifier is not compared. For
        // example, changed 0 gives dirty 6, and 6 & 3 = 2 allows a skip.
        if (defaultBit != 0) {
            dirty = changed | 6;
            currentModifier = modifier;
        } else if ((changed & 6) == 0 ) {
            currentModifier = modifier;
            dirty = changed | (restartComposer.changed(currentModifier) ? 4 : 2);
        } else {
            currentModifier = modifier;
            dirty = changed;
        }
        if ((dirty & 3) != 2 || !restartComposer.getSkipping()) {
            // The default is substituted only here, inside the running branch; the skip branch
            // leaves currentModifier as passed.
            currentModifier = defaultBit != 0 ? d_2.a_5 : currentModifier;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-967662959, dirty, -1, "com.zalrozo.common.ui.view.LargeSpacing (SpacerComponents.kt:12)");
            }
            composable = restartComposer;
            SpacerKt.Spacer(g_2.i(currentModifier, PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_24, restartComposer, 0)), restartComposer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
            composable = restartComposer;
        }
        ScopeUpdateScope endRestartGroup = composable.endRestartGroup();
        if (endRestartGroup != null) {
            // the restart keeps the modifier that was actually used, the default one included
            d_2 scopeModifier = currentModifier;
            // changed and defaultMask are captured as the original inputs, not as dirty.
            endRestartGroup.a( (obj, flags) -> largeSpacingRestart(scopeModifier, changed, defaultMask, (Composer) obj, ((java.lang.Number) flags).intValue()));
        }
    }

    /**
     * Re-enters largeSpacing with the captured modifier and defaultMask, ORing 1 into changed
     * before updateChangedFlags; the runtime's own flags argument is unused.
     */
    public static final Unit largeSpacingRestart(d_2 modifier, int changed, int defaultMask, Composer composer, int unused$changed) {
        largeSpacing(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaultMask);
        return Unit.INSTANCE;
    }

    /**
     * Uses the dp_24 dimension, the same one largeSpacing reads. Changed 0 permits a skip; any
     * other value forces the body.
     */
    public static final void largeSpacingHorizontal(Composer composer, int changed) {
        Composer composable;
        Composer restartComposer = composer.startRestartGroup(-569799722);
        if (changed != 0 || !restartComposer.getSkipping()) {
            composable = restartComposer;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-569799722, changed, -1, "com.zalrozo.common.ui.view.LargeSpacingHorizontal (SpacerComponents.kt:47)");
            }
            SpacerKt.Spacer(g_2.w(d_2.a_5, PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_24, restartComposer, 0)), restartComposer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
            composable = restartComposer;
        }
        ScopeUpdateScope endRestartGroup = composable.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.a( (obj, flags) -> largeSpacingHorizontalRestart(changed, (Composer) obj, ((java.lang.Number) flags).intValue()));
        }
    }

    /**
     * Restart entry: re-enters largeSpacingHorizontal with the captured changed value ORed with 1,
     * ignoring the third argument.
     */
    public static final Unit largeSpacingHorizontalRestart(int changed, Composer composer, int unused$changed) {
        largeSpacingHorizontal(composer, RecomposeScopeImplKt.updateChangedFlags( changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Uses the medium dimension on d_2.a_5; the same zero-changed skip rule applies.
     */
    public static final void mediumSpacing(Composer composer, int changed) {
        Composer composable;
        Composer restartComposer = composer.startRestartGroup(-2143465104);
        if (changed != 0 || !restartComposer.getSkipping()) {
            composable = restartComposer;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2143465104, changed, -1, "com.zalrozo.common.ui.view.MediumSpacing (SpacerComponents.kt:17)");
            }
            SpacerKt.Spacer(g_2.i(d_2.a_5, PrimitiveResources_androidKt.dimensionResource(DimenIds.medium, restartComposer, 0)), restartComposer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
            composable = restartComposer;
        }
        ScopeUpdateScope endRestartGroup = composable.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.a( (obj, flags) -> mediumSpacingRestart(changed, (Composer) obj, ((java.lang.Number) flags).intValue()));
        }
    }

    /**
     * Restart entry for mediumSpacing; changed | 1 keeps the value given to updateChangedFlags
     * nonzero.
     */
    public static final Unit mediumSpacingRestart(int changed, Composer composer, int unused$changed) {
        mediumSpacing( composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Uses the small dimension, the same one smallSpacingHorizontal reads, on d_2.a_5.
     */
    public static final void smallSpacing(Composer composer, int changed) {
        Composer composable;
        Composer restartComposer = composer.startRestartGroup(-1466898970);
        if (changed != 0 || !restartComposer.getSkipping()) {
            composable = restartComposer;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1466898970, changed, -1, "com.zalrozo.common.ui.view.SmallSpacing (SpacerComponents.kt:22)");
            }
            SpacerKt.Spacer(g_2.i(d_2.a_5, PrimitiveResources_androidKt.dimensionResource(DimenIds.small, restartComposer, 0)), restartComposer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
            composable = restartComposer;
        }
        ScopeUpdateScope endRestartGroup = composable.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.a( (obj, flags) -> smallSpacingRestart(changed, (Composer) obj, ((java.lang.Number) flags).intValue()));
        }
    }

    /**
     * Restart entry for smallSpacing, with the same pattern: the captured changed value is ORed
     * with 1 and the runtime flags are ignored.
     */
    public static final Unit smallSpacingRestart(int changed, Composer composer, int unused$changed) {
        smallSpacing(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Uses the small dimension; skipping again needs changed 0 and a skipping composer.
     */
    public static final void smallSpacingHorizontal(Composer composer, int changed) {
        Composer composable;
        Composer restartComposer = composer.startRestartGroup(1116598434);
        if (changed != 0 || !restartComposer.getSkipping()) {
            composable = restartComposer;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1116598434, changed, -1, "com.zalrozo.common.ui.view.SmallSpacingHorizontal (SpacerComponents.kt:37)");
            }
            SpacerKt.Spacer(g_2.w(d_2.a_5, PrimitiveResources_androidKt.dimensionResource(DimenIds.small, restartComposer, 0)), restartComposer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
            composable = restartComposer;
        }
        ScopeUpdateScope endRestartGroup = composable.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.a( (obj, flags) -> smallSpacingHorizontalRestart(changed, (Composer) obj, ((java.lang.Number) flags).intValue()));
        }
    }

    /**
     * Restart entry for smallSpacingHorizontal; the third parameter is unused.
     */
    public static final Unit smallSpacingHorizontalRestart(int changed, Composer composer, int unused$changed) {
        smallSpacingHorizontal( composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
