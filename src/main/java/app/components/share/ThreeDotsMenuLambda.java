/*
 * Loads the three-dots option menu drawable as an ImageVector and passes it to k0_2.b, as shared
 * composable content for the thumbnail menu. invoke unboxes the composer and change flags and
 * calls render. render skips when nothing changed and the composer permits it, and emits trace
 * events around the work while tracing runs.
 */
package app.components.share;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.res.VectorResources_androidKt;

import app.resources3.DrawableIds;

import g2.k0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ThreeDotsMenuLambda implements Function2 {
    public static final ThreeDotsMenuLambda INSTANCE;

    static {
        ThreeDotsMenuLambda instance;
        instance = new ThreeDotsMenuLambda();
        INSTANCE = instance;
    }

    public final void render(Composer k, int i) {
        if ((i & 3) == 2 && k.getSkipping()) {
            k.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1755786584, i, -1, "com.zalrozo.transfer.common.components.share.components.ComposableSingletons$ContentThumbnailComponentKt.lambda$-1755786584.<anonymous> (ContentThumbnailComponent.kt:151)");
            }
            // The vector resource is resolved through the composer, so render only works when
            // called during composition.
            k0_2.b(VectorResources_androidKt.vectorResource(ImageVector.Companion, DrawableIds.ic_three_dots_option_menu, k, 6), null, null, 0L, k, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @Override
    public Object invoke(Object object, Object object2) {
        render((Composer)object, ((Number)object2).intValue());
        return Unit.INSTANCE;
    }
}
