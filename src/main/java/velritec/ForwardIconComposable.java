/*
 * Draws a tinted forward-arrow icon as the body of a Compose lambda. invoke unpacks the composer
 * and the changed bitmask, passes them to render and returns Unit. render may skip the group;
 * otherwise it calls SheetIcons.icon with the forward-circle-arrow painter and the ColorStop tint,
 * wrapped in trace events while tracing is active.
 */
package velritec;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import app.color.ColorStop;
import androidx.compose.ui.res.PainterResources_androidKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.resources3.DrawableIds;
import ui.sheet.SheetIcons;

/**
 * Stateless composable body for the forward icon. TrashPreviewComposables wraps this INSTANCE.
 */
public final class ForwardIconComposable implements Function2 {
    public static final ForwardIconComposable INSTANCE = new ForwardIconComposable();

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object composer, Object changed) {
        render((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void render(Composer composer, int changed) {
        // When the low two bits of changed equal 2 and the composer is skipping, the group is
        // skipped and nothing is drawn; for example, changed 10 gives 10 & 3 = 2.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // The trace key matches the key TrashPreviewComposables gives this lambda, and the start
        // and end events run only while tracing is on.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1068158272, changed, -1, "com.zalrozo.beam.melnolia.presentation.trashed.preview.ComposableSingletons$VelriTecComponentsKt.lambda$-1068158272.<anonymous> (VelriTecComponents.kt:517)");
        }
        SheetIcons.icon(PainterResources_androidKt.painterResource(DrawableIds.ic_forward_circle_arrow_cf, composer, 0), null, null, ColorStop.INSTANCE.getTint(), composer, 3120, 4);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
