/*
 * Composable that passes m1.g_2.a a modifier chain built from the caller's or the default
 * modifier, a 2 dp value, and the caller's or the default color. Bits in changed and defaults
 * decide each default value and whether the body may be skipped. A restart lambda lets the runtime
 * call the composable again with the same arguments.
 */
package app.ui.components4;

import androidx.compose.ui.Modifier;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.ui.theme.ColorPalette;

public abstract class DividerComponentsKt {
    public static final void DividerLine(Modifier modifier, long color, Composer composer, int changed, int defaults) {
        int dirty;
        Modifier defaultDividerModifier;
        long colorMintGreen;
        Composer startRestartGroup = composer.startRestartGroup(1859264444);
        // Defaults bit 1 means the modifier is defaulted; otherwise, if changed & 6 is 0, the
        // composer's comparison adds 4 when the modifier differs or 2 when it does not.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = changed | (startRestartGroup.changed(modifier) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= startRestartGroup.changed(color) ? 32 : 16;
        }
        // Skipping is possible only when dirty & 19 equals 18. For example, with changed 0,
        // defaults 0 and both arguments unchanged, dirty is 2 | 16 = 18, so with getSkipping true
        // the group is skipped.
        if ((dirty & 19) != 18 || !startRestartGroup.getSkipping()) {
            if ((defaults & 1) != 0) {
                defaultDividerModifier = Modifier.Companion;
            } else {
                defaultDividerModifier = modifier;
            }
            if ((defaults & 2) != 0) {
                colorMintGreen = ColorPalette.getColorMintGreen();
            } else {
                colorMintGreen = color;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1859264444, dirty, -1, "com.zalrozo.beam.clone.presentation.components.DividerLine (DividerComponents.kt:26)");
            }
            m1.g_2.a(androidx.compose.foundation.a_2.d(androidx.compose.foundation.layout.g_2.i(defaultDividerModifier, androidx.compose.ui.unit.Dp.g(2)), colorMintGreen, null, 2, null), startRestartGroup, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
            // The skip branch keeps the raw arguments, and the restart lambda passes defaults on
            // as well, so any defaulted values are resolved again on the next run.
            defaultDividerModifier = modifier;
            colorMintGreen = color;
        }
        ScopeUpdateScope scope = startRestartGroup.endRestartGroup();
        if (scope != null) {
            scope.updateScope((Function2<Composer, Integer, Unit>) (recomposer, force) -> rerenderDividerLine(defaultDividerModifier, colorMintGreen, changed, defaults, recomposer, (int) force));
        }
    }

    public static final Unit rerenderDividerLine(Modifier modifier, long color, int changed, int defaults, Composer composer, int force) {
        DividerLine(modifier, color, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
