/*
 * Composable body for a back button icon. It loads the back-button painter, the back label string
 * and the white color from resources and passes them to k0_2.a. invoke adapts the generic
 * two-argument call to content.
 */
package app.preview2;

import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.ColorResources_androidKt;
import g2.k0_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.resources3.ColorValueResources;
import app.resources3.DrawableIds;
import app.resources3.StringResourceIds;

public final class ImageBackButtonLambda implements Function2 {
    public static final ImageBackButtonLambda INSTANCE = new ImageBackButtonLambda();

    @Override
    public Object invoke(Object p1, Object p2) {
        content((Composer) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }

    public final void content(Composer $composer, int $changed) {
        // Skips when the low two bits of $changed equal 2 and the composer allows skipping; for
        // example, $changed 2 skips, while 3 or 0 still draws.
        if ((($changed & 3) == 2 && $composer.getSkipping()) == true) {
            $composer.skipToGroupEnd();
            return;
        }
        // Tracing start and end are paired under the same key as the singleton lambda.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-159067467, $changed, -1, "com.zalrozo.beam.share.presentation.components.preview.ComposableSingletons$ImagePreviewKt.lambda$-159067467.<anonymous> (ImagePreview.kt:176)");
        }
        k0_2.a(PainterResources_androidKt.painterResource(DrawableIds.ic_back_button, $composer, 0), StringResources_androidKt.stringResource(StringResourceIds.common_btn_back, $composer, 0), null, ColorResources_androidKt.colorResource(ColorValueResources.white, $composer, 0), $composer, 0, 4);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
