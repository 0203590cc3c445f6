/*
 * Holds four singleton Compose content lambdas: each static field wraps one nested Function2
 * singleton through s2.d_2.c, passing the same integer that the class's content method later gives
 * to traceEventStart. Compose calls invoke with a Composer and an int of change flags, invoke
 * unboxes them into content, and content either skips the group or draws. ActionContent and
 * DeleteIconContent both draw ic_delete through k0_2.a, while NavIconContent and TitleContent make
 * identical k0_2.b calls. The fields are public, static and not final, so reassigning one changes
 * what the getters return.
 */
package app.ui.components3;

import androidx.compose.ui.res.PainterResources_androidKt;
import c2.a_2;


import androidx.compose.ui.graphics.Color;

import g2.k0_2;
import g2.m0_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.resources3.DrawableIds;

public final class AppBarSingletons {

   /**
    * Shared instance; the class keeps no instance state, so the getters below only read the static
    * fields.
    */
   public static final AppBarSingletons instance = new AppBarSingletons();
   /**
    * The first argument, 1777953471, matches the key NavIconContent passes to traceEventStart;
    * each of the other three fields pairs the same way with its class.
    */
   public static Function2 navIconLambda = s2.d_2.c(1777953471, false, NavIconContent.instance);

   public static Function2 deleteIconLambda = s2.d_2.c(-449944306, false, DeleteIconContent.instance);

   public static Function2 titleLambda = s2.d_2.c(-1697908714, false, TitleContent.instance);

   public static Function2 actionLambda = s2.d_2.c(1198244866, false, ActionContent.instance);

   /**
    * There is no getter for navIconLambda or deleteIconLambda; those are read through their public
    * fields.
    */
   public final Function2 getTitleLambda() {
      return titleLambda;
   }

   public final Function2 getActionLambda() {
      return actionLambda;
   }

   /**
    * Stateless singleton whose draw call, arguments and flag ints are identical to
    * DeleteIconContent's; only the trace key and label differ.
    */
   public static final class ActionContent implements Function2 {

      public static final ActionContent instance = new ActionContent();

      /**
       * When the low two bits of changed equal 2 and composer.getSkipping() is true, only composer.skipToGroupEnd() runs
       * and nothing is drawn. Otherwise the ic_delete drawable is drawn. The other three classes
       * follow the same shape.
       */
      public final void content(Composer composer, int changed) {
         if((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
         } else {
            if(ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventStart(1198244866, changed, -1, "com.exampleco.common.ui.components.compose.ComposableSingletons$AppBarKt.lambda$1198244866.<anonymous> (AppBar.kt:334)");
            }

            k0_2.a(PainterResources_androidKt.painterResource(DrawableIds.ic_delete, composer, 0), null, null, Color.b.j(), composer, 3120, 4);
            // This uses the same ComposerKt.isTraceInProgress() guard as the P call above, so O runs only where P did.
            if(ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventEnd();
            }
         }

      }

      @Override
      public Object invoke(Object composer, Object changed) {
         content((Composer) composer, ((Number) changed).intValue());
         return Unit.INSTANCE;
      }
   }

   public static final class DeleteIconContent implements Function2 {

      public static final DeleteIconContent instance = new DeleteIconContent();

      public final void content(Composer composer, int changed) {
         // Example: changed = 6 gives 6 & 3 = 2, so the group is skipped while the composer is
         // skipping; changed = 4 gives 0, so the icon is always drawn.
         if((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
         } else {
            if(ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventStart(-449944306, changed, -1, "com.exampleco.common.ui.components.compose.ComposableSingletons$AppBarKt.lambda$-449944306.<anonymous> (AppBar.kt:151)");
            }

            k0_2.a(PainterResources_androidKt.painterResource(DrawableIds.ic_delete, composer, 0), null, null, Color.b.j(), composer, 3120, 4);
            if(ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventEnd();
            }
         }

      }

      @Override
      public Object invoke(Object composer, Object changed) {
         content((Composer) composer, ((Number) changed).intValue());
         return Unit.INSTANCE;
      }
   }

   public static final class NavIconContent implements Function2 {

      public static final NavIconContent instance = new NavIconContent();

      public final void content(Composer composer, int changed) {
         if((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
         } else {
            if(ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventStart(1777953471, changed, -1, "com.exampleco.common.ui.components.compose.ComposableSingletons$AppBarKt.lambda$1777953471.<anonymous> (AppBar.kt:140)");
            }

            // Unlike the delete-icon classes, this calls k0_2.b with e2.a_2.a(a_2.b_2.a) and a
            // value read from m0_2 through this composer; TitleContent repeats exactly this call.
            k0_2.b(e2.a_2.a(a_2.b_2.a), null, null, m0_2.a.a(composer, m0_2.b).p(), composer, 48, 4);
            if(ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventEnd();
            }
         }

      }

      @Override
      public Object invoke(Object composer, Object changed) {
         content((Composer) composer, ((Number) changed).intValue());
         return Unit.INSTANCE;
      }
   }

   public static final class TitleContent implements Function2 {

      public static final TitleContent instance = new TitleContent();

      public final void content(Composer composer, int changed) {
         if((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
         } else {
            if(ComposerKt.isTraceInProgress()) {
               // Only the key and label separate this from NavIconContent, so the two draw the
               // same content.
               ComposerKt.traceEventStart(-1697908714, changed, -1, "com.exampleco.common.ui.components.compose.ComposableSingletons$AppBarKt.lambda$-1697908714.<anonymous> (AppBar.kt:322)");
            }

            k0_2.b(e2.a_2.a(a_2.b_2.a), null, null, m0_2.a.a(composer, m0_2.b).p(), composer, 48, 4);
            if(ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventEnd();
            }
         }

      }

      @Override
      public Object invoke(Object composer, Object changed) {
         content((Composer) composer, ((Number) changed).intValue());
         return Unit.INSTANCE;
      }
   }
}
