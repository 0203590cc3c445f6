/*
 * Holds one shared composable lambda that draws a back icon button, with a localized back label as
 * its description and a white tint. The lambda is created once into a static field. When Compose
 * invokes it with a Composer and boxed change flags, invoke unboxes the flags and calls
 * renderBackButton. renderBackButton may skip, traces when tracing is on, and then renders the
 * button.
 */
package app.ui.preview;

import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import app.compose.runtime.ComposableLambdas;

import app.resources3.ColorValueResources;
import app.resources3.DrawableIds;
import app.resources3.StringResourceIds;

import material.IconButton;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambdas for PreviewAppBar.
 */
public final class PreviewAppBarComposables {

    public static final PreviewAppBarComposables INSTANCE = new PreviewAppBarComposables();

    public Function2 getBackButtonLambda() {
        return backButtonLambda;
    }

    /**
     * Created when the class loads, so the getter always returns this single instance.
     */
    public static Function2 backButtonLambda = ComposableLambdas.create(-411061698, false,
            BackButtonLambda.INSTANCE);

    public static final class BackButtonLambda implements Function2 {
        @Override
        public Object invoke(Object p1, Object p2) {
            renderBackButton((Composer) p1, ((Number) p2).intValue());
            return Unit.INSTANCE;
        }

        public static final BackButtonLambda INSTANCE = new BackButtonLambda();

        public final void renderBackButton(Composer composer, int changed) {
            // Skips when the low change bits equal 2 and the composer allows skipping, which
            // leaves the earlier output in place.
            if ((changed & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-411061698, changed, -1,
                        "com.zalrozo.beam.melnolia.presentation.preview.common.ComposableSingletons$PreviewAppBarKt.lambda$-411061698.<anonymous> (PreviewAppBar.kt:43)");
            }

            IconButton.render(
                    PainterResources_androidKt.painterResource(DrawableIds.ic_back_button, composer, 0),
                    StringResources_androidKt.stringResource(StringResourceIds.common_btn_back, composer, 0),
                    null,
                    ColorResources_androidKt.colorResource(ColorValueResources.white, composer, 0),
                    composer,
                    0,
                    4);

            // Closes the trace event opened earlier; both sides check the same flag, so they stay
            // paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
