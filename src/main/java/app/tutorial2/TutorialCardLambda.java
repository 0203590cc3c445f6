/*
 * Singleton Function2 wrapped by TutorialComposables.tutorialCardLambda. When not skipped, render
 * builds one modifier and calls TutorialComponentsKt.pageItemPortraitEntry for
 * WindowCategory.MOBILE_PORTRAIT with a fixed TutorialData, between trace events under key
 * -2139556138.
 */
package app.tutorial2;

import androidx.compose.foundation.a_2;
import androidx.compose.ui.d_2;

import app.resources3.DrawableIds;

import androidx.compose.ui.graphics.Color;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.ui.components3.WindowCategory;

public final class TutorialCardLambda implements Function2 {
    public static final TutorialCardLambda instance = new TutorialCardLambda();

    public final void render(Composer composer, int changed) {
        // Worked example: changed 6 gives 6 & 3 = 2, so a skipping composer skips; changed 3 gives
        // 3, and the entry is always emitted.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2139556138, changed, -1, "com.zalrozo.common.ui.view.ComposableSingletons$TutorialComponentsKt.lambda$-2139556138.<anonymous> (TutorialComponents.kt:370)");
        }
        // Built from d_2.a_5 and Color.b.k(); null and 2 fill the remaining parameters.
        d_2 modifier = a_2.d(d_2.a_5, Color.b.k(), null, 2, null);
        // TutorialData gets literal title and description text plus three drawable ids, and is
        // built anew on each run of this body.
        TutorialComponentsKt.pageItemPortraitEntry( WindowCategory.MOBILE_PORTRAIT, modifier, new TutorialData(
                "Title", "Some Random Description. kasjhdla laksjl lakjf lkadjf lakdfn lkadjflkajf lakdfjlkdaf lakdjfl", DrawableIds.ic_pairing_request, DrawableIds.ic_warning_red, DrawableIds.ic_pin_rect_bottom), composer, 54, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // p1 must be a Composer and p2 a Number; returns Unit.INSTANCE.
        render( (Composer) p1, ((java.lang.Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
