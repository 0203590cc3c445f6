/*
 * Draws the selection tick drawable, tinted white, as shared composable content. render resolves
 * the white colour and the theme's icon size through the composer, builds a colour filter and a
 * modifier from them, and passes both to ImageLoader.loadImagePainterContent. invoke adapts the
 * generic two-argument call to render and returns Unit.
 */
package app.components.share;

import androidx.compose.foundation.layout.g_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.ColorResources_androidKt;

import app.image.transform.ImageLoader;

import app.resources3.ColorValueResources;

import app.share.res.DrawableRes;

import app.ui.theme2.ThemeDimens;

import androidx.compose.ui.graphics.ColorFilter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SelectionTickLambda implements Function2 {
    public static final SelectionTickLambda INSTANCE;

    static {
        SelectionTickLambda instance;
        instance = new SelectionTickLambda();
        INSTANCE = instance;
    }

    public final void render(Composer k, int i) {
        // Skips the body when the change flags report no change and the composer permits skipping.
        if ((i & 3) == 2 && k.getSkipping()) {
            k.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-45891246, i, -1, "com.zalrozo.transfer.common.components.share.components.ComposableSingletons$ContentThumbnailComponentKt.lambda$-45891246.<anonymous> (ContentThumbnailComponent.kt:494)");
            }
            int tickIcon = DrawableRes.ic_tick_to_show_selection;
            // The white tint is read from a colour resource through the composer, so it tracks the
            // current configuration.
            ColorFilter colorFilter = ColorFilter.a_2.b(ColorFilter.b, ColorResources_androidKt.colorResource(ColorValueResources.white, k, 0), 0, 2, null);
            // The icon size comes from the theme's stable dimensions, read through the composer.
            Modifier modifier = g_2.r(Modifier.Companion, ThemeDimens.INSTANCE.getDimens(k, ThemeDimens.stable).getIconSize());
            ImageLoader.loadImagePainterContent(tickIcon, modifier, null, null, null, colorFilter, 0, null, k, 384, 216);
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
