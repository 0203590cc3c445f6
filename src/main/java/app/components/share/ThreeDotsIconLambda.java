/*
 * Draws the three-dots option menu drawable as shared composable content, using
 * ImageLoader.loadImagePainterContent with no modifier, tint or other options. invoke unboxes the
 * composer and change flags and delegates to render. render skips work when the composer allows it
 * and brackets the drawing with trace events while tracing is on.
 */
package app.components.share;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.image.transform.ImageLoader;

import app.resources3.DrawableIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ThreeDotsIconLambda implements Function2 {
    public static final ThreeDotsIconLambda INSTANCE;

    static {
        ThreeDotsIconLambda instance;
        instance = new ThreeDotsIconLambda();
        INSTANCE = instance;
    }

    public final void render(Composer k, int i) {
        if ((i & 3) == 2 && k.getSkipping()) {
            k.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1706646982, i, -1, "com.zalrozo.transfer.common.components.share.components.ComposableSingletons$ContentThumbnailComponentKt.lambda$1706646982.<anonymous> (ContentThumbnailComponent.kt:248)");
            }
            // This is the same drawable as ThreeDotsMenuLambda uses, but here it is loaded as a
            // painter image instead of a vector resource.
            ImageLoader.loadImagePainterContent(DrawableIds.ic_three_dots_option_menu, null, null, null, null, null, 0, null, k, 0, 254);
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
