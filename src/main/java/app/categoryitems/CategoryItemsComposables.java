/*
 * Holds two shared composable lambdas: one draws a vertical-dots icon with the description "More
 * options", the other draws text from the delete_category string resource. The static initializer
 * wraps each singleton body in a composable lambda instance under a fixed integer key, and the
 * getters hand back those shared instances. Each body either skips to its group end or draws,
 * wrapping the drawing in trace start and end calls only while tracing is active.
 */
package app.categoryitems;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.MoreVertKt;
import app.compose.material.TextComposables;
import androidx.compose.ui.res.StringResources_androidKt;
import app.compose.runtime.ComposableLambdas;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.resources3.StringResourceIds;

import ui.sheet.IconComposables;

public final class CategoryItemsComposables {
   public static final CategoryItemsComposables INSTANCE = new CategoryItemsComposables();
   /**
    * Assigned once in the static initializer below; the getters read it without any null check.
    */
   public static Function2 moreOptionsLambda;
   public static Function2 deleteCategoryLambda;

   public final Function2 getMoreOptionsLambda() {
      return moreOptionsLambda;
   }

   public final Function2 getDeleteCategoryLambda() {
      return deleteCategoryLambda;
   }

   // Composable lambda instances registered under their compose group keys
   static {
      // Each key passed here matches the key that body passes to traceEventStart. The false
      // argument asks for a lambda that does not track recomposition.
      moreOptionsLambda = ComposableLambdas.composableLambdaInstance(1414001360, false, MoreOptionsComposable.INSTANCE);
      deleteCategoryLambda = ComposableLambdas.composableLambdaInstance(-2105353768, false, DeleteCategoryComposable.INSTANCE);
   }

   /**
    * Stateless body shared through INSTANCE.
    */
   public static final class MoreOptionsComposable implements Function2 {
      public static final MoreOptionsComposable INSTANCE = new MoreOptionsComposable();

      public MoreOptionsComposable() {
      }

      /**
       * The low two bits of $changed drive the skip test. With value 2 and a skipping composer,
       * nothing is drawn.
       */
      public final void Content(Composer $composer, int $changed) {
         // Skip when nothing changed and the composer allows skipping
         if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventStart(1414001360, $changed, -1, "com.zalrozo.bookmarks.ui.ui.screens.category_items.ComposableSingletons$CategoryItemsScreenKt.lambda$1414001360.<anonymous> (CategoryItemsScreen.kt:273)");
            }

            IconComposables.icon(MoreVertKt.getMoreVert(Icons.INSTANCE.getDefault()), "More options", null, 0L, $composer, 48, 12);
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

   public static final class DeleteCategoryComposable implements Function2 {
      public static final DeleteCategoryComposable INSTANCE = new DeleteCategoryComposable();

      public DeleteCategoryComposable() {
      }

      /**
       * Same skip-or-draw shape as MoreOptionsComposable, but its body is a text label.
       */
      public final void Content(Composer $composer, int $changed) {
         // Skip when nothing changed and the composer allows skipping
         if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventStart(-2105353768, $changed, -1, "com.zalrozo.bookmarks.ui.ui.screens.category_items.ComposableSingletons$CategoryItemsScreenKt.lambda$-2105353768.<anonymous> (CategoryItemsScreen.kt:289)");
            }

            // The string is resolved through the composer so that it follows the current
            // configuration. Every other text argument is left at its default.
            TextComposables.text(StringResources_androidKt.stringResource(StringResourceIds.delete_category, $composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 0, 0, 131070);
            if (ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventEnd();
            }

         } else {
            $composer.skipToGroupEnd();
         }
      }

      @Override
      public Object invoke(Object composer, Object changed) {
         Content((Composer) composer, ((Number) changed).intValue());
         return Unit.INSTANCE;
      }
   }
}
