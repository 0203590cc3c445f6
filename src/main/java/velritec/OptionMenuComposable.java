/*
 * Draws the option-menu image as the body of a Compose lambda. invoke unpacks the composer and the
 * changed bitmask, hands them to render and returns Unit. render can skip the group; otherwise it
 * asks ImageLoader to paint the ic_option_menu drawable under a modifier built from the theme
 * padding, bracketed by trace events while tracing is active.
 */
package velritec;

import androidx.compose.foundation.layout.g_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import app.melnolia.MelnoliaDrawableIds;
import app.image.transform.ImageLoader;
import app.ui.theme2.ThemeDimens;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Stateless composable body for the option-menu image. TrashPreviewComposables wraps this
 * INSTANCE.
 */
public final class OptionMenuComposable implements Function2 {
    public static final OptionMenuComposable INSTANCE = new OptionMenuComposable();

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object composer, Object changed) {
        render((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void render(Composer composer, int changed) {
        // When the low two bits of changed equal 2 and the composer is skipping, the group is
        // skipped and no image is loaded.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // The trace key matches the key TrashPreviewComposables gives this lambda.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(945939847, changed, -1, "com.zalrozo.beam.melnolia.presentation.trashed.preview.ComposableSingletons$VelriTecComponentsKt.lambda$945939847.<anonymous> (VelriTecComponents.kt:658)");
        }
        // The padding is read from the theme dimens through the current composer and passed with
        // the empty Modifier to g_2.r, and the result is the modifier given to the image.
        ImageLoader.loadImagePainterContent(MelnoliaDrawableIds.ic_option_menu, g_2.r(Modifier.Companion, ThemeDimens.INSTANCE.getDimens(composer, ThemeDimens.$stable).getPadding()), null, null, null, null, 0, null, composer, 0, 252);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
