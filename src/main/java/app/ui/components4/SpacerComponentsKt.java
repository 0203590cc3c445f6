/*
 * Two composables that place a Spacer whose modifier chain is built from Modifier.Companion and a
 * dimension resource: DimenIds.dp_16 for MediumSpacing and DimenIds.dp_8 for SmallSpacing. Each
 * one opens a restart group under its own key, runs or skips the body, and closes the group. If
 * the runtime returns a scope, it then registers a lambda that re-enters through the matching
 * rerender method.
 */
package app.ui.components4;

import androidx.compose.ui.res.PrimitiveResources_androidKt;
import androidx.compose.ui.Modifier;


import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.foundation.layout.SpacerKt;

import app.resources3.DimenIds;

public abstract class SpacerComponentsKt {
    public static final void MediumSpacing(Composer composer, int changed) {
        Composer startRestartGroup = composer.startRestartGroup(-1547830638);
        // With no parameters, changed alone decides: 0 with getSkipping true skips the body, while
        // any nonzero value or a composer that is not skipping runs it.
        if (changed != 0 || !startRestartGroup.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1547830638, changed, -1, "com.zalrozo.beam.clone.presentation.components.MediumSpacing (SpacerComponents.kt:16)");
            }
            // dimensionResource reads DimenIds.dp_16 through the current composer, so the spacing
            // follows the resource value rather than a fixed number.
            SpacerKt.Spacer(androidx.compose.foundation.layout.g_2.i(Modifier.Companion, PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_16, startRestartGroup, 0)), startRestartGroup, 0);
            // The trace end is guarded by the same check as the start, so the two stay paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope scope = startRestartGroup.endRestartGroup();
        // endRestartGroup can return null, and then no restart lambda is registered.
        if (scope != null) {
            scope.updateScope((Function2<Composer, Integer, Unit>) (recomposer, force) -> rerenderMediumSpacing(changed, recomposer, (int) force));
        }
    }

    public static final Unit rerenderMediumSpacing(int changed, Composer composer, int force) {
        MediumSpacing(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    public static final void SmallSpacing(Composer composer, int changed) {
        Composer startRestartGroup = composer.startRestartGroup(-1593788408);
        // Same skip rule as MediumSpacing; only the group key and the DimenIds.dp_8 resource
        // differ.
        if (changed != 0 || !startRestartGroup.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1593788408, changed, -1, "com.zalrozo.beam.clone.presentation.components.SmallSpacing (SpacerComponents.kt:21)");
            }
            SpacerKt.Spacer(androidx.compose.foundation.layout.g_2.i(Modifier.Companion, PrimitiveResources_androidKt.dimensionResource(DimenIds.dp_8, startRestartGroup, 0)), startRestartGroup, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope scope = startRestartGroup.endRestartGroup();
        if (scope != null) {
            scope.updateScope((Function2<Composer, Integer, Unit>) (recomposer, force) -> rerenderSmallSpacing(changed, recomposer, (int) force));
        }
    }

    public static final Unit rerenderSmallSpacing(int changed, Composer composer, int force) {
        SmallSpacing(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
