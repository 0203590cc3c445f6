/*
 * Compose helper that returns one ZoomState kept across recompositions. A bitmask chooses which
 * arguments fall back to built-in defaults. The state is created only when the composer has
 * nothing remembered at this spot, and later calls return that same instance. The replace groups
 * opened here are closed in reverse order on the single return path.
 */
package app.zoom;

import d3.k_2;

import f1.a0_2;
import f1.y_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public abstract class ZoomStateKt {
    public static final ZoomState rememberZoomState(float maxScale, long contentSize, y_2 decaySpec, float initialScale, Composer composer, int changed, int defaults) {
        composer.startReplaceGroup(-1217676006);
        // Bit 1 defaults maxScale to 5.0, bit 2 defaults contentSize, bit 4 defaults decaySpec and
        // bit 8 defaults initialScale to 1.0. For example, defaults = 9 keeps the caller's
        // contentSize and decaySpec but uses 5.0 and 1.0 for the two scales.
        float resolvedMaxScale = (defaults & 1) != 0 ? 5.0f : maxScale;
        long resolvedContentSize = (defaults & 2) != 0 ? k_2.b.b() : contentSize;
        y_2 resolvedDecaySpec = (defaults & 4) != 0 ? a0_2.c(0.0f, 0.0f, 3, null) : decaySpec;
        float resolvedInitialScale = (defaults & 8) != 0 ? 1.0f : initialScale;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1217676006, changed, -1, "net.engawapg.lib.zoomable.rememberZoomState (ZoomState.kt:417)");
        }
        composer.startReplaceGroup(1849434622);
        Object remembered = composer.rememberedValue();
        // This lookup never compares the current arguments, so a changed maxScale or other input
        // after the first composition leaves the remembered state as it was.
        if (remembered == Composer.Companion.getEmpty()) {
            remembered = new ZoomState(resolvedMaxScale, resolvedContentSize, resolvedDecaySpec, resolvedInitialScale, null);
            composer.updateRememberedValue(remembered);
        }
        ZoomState zoomState = (ZoomState) remembered;
        composer.endReplaceGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return zoomState;
    }
}
