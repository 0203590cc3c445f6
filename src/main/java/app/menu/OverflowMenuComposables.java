/*
 * Holds one shared composable lambda that draws a vertical-dots icon described as "More", tinted
 * with the black color resource. The static initializer registers the body under a fixed key. The
 * body skips or draws using the same change-flag test, and traces only while tracing is active.
 */
package app.menu;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.MoreVertKt;
import androidx.compose.ui.res.ColorResources_androidKt;
import app.compose.runtime.ComposableLambdas;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.resources3.ColorValueResources;

import ui.sheet.IconComposables;

public final class OverflowMenuComposables {
   public static final OverflowMenuComposables INSTANCE = new OverflowMenuComposables();
   public static Function2 overflowMenuLambda;

   public final Function2 getOverflowMenuLambda() {
      return overflowMenuLambda;
   }

   // Composable lambda instance registered under its compose group key
   static {
      // The key here matches the one the body passes to traceEventStart. The false argument asks
      // for a lambda that does not track recomposition.
      overflowMenuLambda = ComposableLambdas.composableLambdaInstance(-528843739, false, OverflowMenuComposable.INSTANCE);
   }

   /**
    * Stateless body shared through INSTANCE and invoked by Compose through the Function2
    * signature.
    */
   public static final class OverflowMenuComposable implements Function2 {
      public static final OverflowMenuComposable INSTANCE = new OverflowMenuComposable();

      public OverflowMenuComposable() {
      }

      public final void Content(Composer $composer, int $changed) {
         // Skip when nothing changed and the composer allows skipping
         if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventStart(-528843739, $changed, -1, "com.zalrozo.common.ui.components.compose.menu.ComposableSingletons$OverflowMenuKt.lambda$-528843739.<anonymous> (OverflowMenu.kt:66)");
            }

            // Unlike the default icon tint, the color is resolved through the composer from a
            // resource, so it follows the current configuration.
            IconComposables.icon(MoreVertKt.getMoreVert(Icons.INSTANCE.getDefault()), "More", null, ColorResources_androidKt.colorResource(ColorValueResources.black, $composer, 0), $composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventEnd();
            }

         } else {
            // Keeps the output from the previous composition in place of drawing again.
            $composer.skipToGroupEnd();
         }
      }

      @Override
      public Object invoke(Object composer, Object changed) {
         // Compose passes the change flags boxed, so they are unboxed before the typed Content
         // call.
         Content((Composer) composer, ((Number) changed).intValue());
         return Unit.INSTANCE;
      }
   }
}
