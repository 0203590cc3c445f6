/*
 * Singleton Function2 wrapped by TutorialComposables.tutorialArrowLambda. When not skipped, render
 * loads the ic_forward_arrow_small painter and the blue color resource. It passes them, with a
 * modifier derived from the theme padding, to k0_2.a, between trace start and end events under key
 * -1899846980.
 */
package app.tutorial2;

import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.foundation.layout.g_2;
import androidx.compose.ui.d_2;


import app.resources3.ColorValueResources;
import app.resources3.DrawableIds;

import app.ui.theme2.ThemeDimens;

import g2.k0_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TutorialArrowLambda implements Function2 {
    public static final TutorialArrowLambda instance = new TutorialArrowLambda();

    public final void render(Composer composer, int changed) {
        // When changed & 3 is 2 (for example 2 or 6) and composer.getSkipping() is true, nothing is drawn
        // and only composer.skipToGroupEnd() runs.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1899846980, changed, -1, "com.zalrozo.common.ui.view.ComposableSingletons$TutorialComponentsKt.lambda$-1899846980.<anonymous> (TutorialComponents.kt:166)");
        }
        // The padding comes from the theme dimens looked up through the current composer; g_2.r
        // combines it with d_2.a_5.
        d_2 modifier = g_2.r(d_2.a_5, ThemeDimens.INSTANCE.getDimens(composer, 6).getPadding());

        // The second argument is null; the painter lookup, the color lookup and k0_2.a all receive
        // the same composer.
        k0_2.a(PainterResources_androidKt.painterResource(DrawableIds.ic_forward_arrow_small, composer, 0),
                        null,
                        modifier,
                ColorResources_androidKt.colorResource(ColorValueResources.blue, composer, 0), composer, 48, 0);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // Casts p1 to Composer and unboxes p2 as the changed mask; other types throw
        // ClassCastException. Returns Unit.INSTANCE.
        render( (Composer) p1, ((java.lang.Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
