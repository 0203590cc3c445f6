/*
 * Holds one shared composable lambda that takes no parameters and draws a forward arrow icon,
 * sized by a theme icon dimension and tinted light gray. The lambda object is created once into a
 * static field. The Compose runtime calls invoke with a Composer and boxed change flags, and
 * invoke unboxes the flags and hands both to renderItem.
 */
package app.common.row;

import androidx.compose.ui.Modifier;

import app.compose.runtime.ComposableLambdas;

import app.image.transform.ImageLoader;

import app.resources3.ColorValueResources;
import app.resources3.DrawableIds;

import app.ui.theme2.ThemeDimens;

import androidx.compose.ui.res.ColorResources_androidKt;

import graphics.BlendModeValue;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambdas for RecommendationItem.
 */
public final class RecommendationItemComposables {

    public static final RecommendationItemComposables INSTANCE = new RecommendationItemComposables();

    public Function2 getRecommendationItemLambda() {
        return recommendationItemLambda;
    }

    /**
     * Built once when the class loads, so every caller of the getter receives the same lambda
     * instance, keyed by this integer.
     */
    public static Function2 recommendationItemLambda = ComposableLambdas.create(-1515567712, false,
            RecommendationItemLambda.INSTANCE);

    public static final class RecommendationItemLambda implements Function2 {
        @Override
        public Object invoke(Object p1, Object p2) {
            // The second argument arrives boxed, and Number.intValue unwraps it to the change bit
            // mask that renderItem expects.
            renderItem((Composer) p1, ((Number) p2).intValue());
            return Unit.INSTANCE;
        }

        public static final RecommendationItemLambda INSTANCE = new RecommendationItemLambda();

        public final void renderItem(Composer composer, int changed) {
            // When the low two change bits equal 2 and the composer is skipping, nothing the
            // lambda reads has changed, so it skips its group instead of drawing the icon again.
            if ((changed & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            // Tracing starts only when a trace is active, and the matching check after the render
            // keeps the begin and end events paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1515567712, changed, -1,
                        "com.zalrozo.common.ui.components.compose.row.ComposableSingletons$RecommendationItemKt.lambda$-1515567712.<anonymous> (RecommendationItem.kt:82)");
            }

            // Forward arrow tinted with the light gray color
            ImageLoader.render(
                    DrawableIds.ic_forward_button,
                    androidx.compose.foundation.layout.g_2.r(Modifier.Companion,
                            ThemeDimens.INSTANCE.getDimens(composer, 6).getIconDimension()),
                    null,
                    null,
                    null,
                    BlendModeValue.Companion.tint(BlendModeValue.Companion,
                            ColorResources_androidKt.colorResource(ColorValueResources.color_gray_light, composer, 0),
                            0, 2, null),
                    0,
                    null,
                    composer,
                    384, 216);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
