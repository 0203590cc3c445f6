/*
 * Draws a filled close icon as the content of a composable lambda, labelled with the clear-all
 * string and tinted with the cross icon colour. The generic Function2 entry point unboxes the
 * composer and the change flags and hands them to render. render wraps the drawing in trace events
 * while tracing is active.
 */
package app.addcategory;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import app.resources3.ColorValueResources;
import app.resources3.StringResourceIds;

import androidx.compose.material.icons.Icons;

import androidx.compose.material.icons.filled.CloseKt;

import ui.sheet.IconComposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ClearButtonContentLambda implements Function2 {
    public static final ClearButtonContentLambda INSTANCE;

    static {
        ClearButtonContentLambda instance;
        instance = new ClearButtonContentLambda();
        INSTANCE = instance;
    }

    public final void render(Composer k, int i) {
        // When the low two bits equal 2, no parameter change was reported. If the composer can
        // also skip, nothing is redrawn.
        if ((i & 3) == 2 && k.getSkipping()) {
            k.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-126181320, i, -1, "com.zalrozo.bookmarks.ui.ui.screens.add_category.ComposableSingletons$AddCategoryScreenKt.lambda$-126181320.<anonymous> (AddCategoryScreen.kt:148)");
            }
            // The string and colour lookups read resources through the composer, so this must run
            // during composition.
            IconComposables.icon(CloseKt.getClose(Icons.Filled.INSTANCE), StringResources_androidKt.stringResource(StringResourceIds.btn_clear_all, k, 0), null, ColorResources_androidKt.colorResource(ColorValueResources.cross_icon_color, k, 0), k, 0, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @Override
    public Object invoke(Object object, Object object2) {
        // The casts expect a Composer and a Number; any other arguments throw ClassCastException.
        render((Composer)object, ((Number)object2).intValue());
        return Unit.INSTANCE;
    }
}
