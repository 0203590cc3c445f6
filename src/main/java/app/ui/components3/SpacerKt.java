/*
 * Builds horizontal or vertical blank space in Compose: four sized entry points pick a spacing,
 * space turns a dimension resource id into a size, and spaceSized hands that size to the
 * foundation Spacer. Every composable opens a restart group, merges the caller's change flags with
 * its own change checks into dirty, skips when its inputs are unchanged and the composer is
 * skipping, and reaches endRestartGroup on every path. Each then registers a lambda that calls the
 * matching Update method, which runs the composable again with the captured arguments.
 * extraSmallSpacer goes through space; the other three call spaceSized directly.
 */
package app.ui.components3;

import androidx.compose.ui.res.PrimitiveResources_androidKt;
import androidx.compose.foundation.layout.g_2;
import androidx.compose.ui.d_2;

import app.ui.theme2.ThemeDimens;


import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;


import app.resources3.DimenIds;

public abstract class SpacerKt {

   /**
    * In changed, the bits under mask 6 describe vertical; in defaults, bit 0 means vertical was
    * left out and becomes true.
    */
   public static final void extraSmallSpacer(boolean vertical, Composer composer, int changed, int defaults) {
      Composer group = composer.startRestartGroup(2067960679);
      int useDefault = defaults & 1;
      int dirty;
      // A defaulted argument gets both flag bits so it counts as unchanged without asking the
      // composer; with changed = 0 this gives dirty = 6.
      if(useDefault != 0) {
         dirty = changed | 6;
      } else if((changed & 6) == 0) {
         int changedFlag;
         if(group.changed(vertical)) {
            changedFlag = 4;
         } else {
            changedFlag = 2;
         }

         dirty = changed | changedFlag;
      } else {
         dirty = changed;
      }

      // The vertical default is applied after this check, so a pass that only runs group.skipToGroupEnd() keeps
      // the argument as given.
      if((dirty & 3) == 2 && group.getSkipping()) {
         group.skipToGroupEnd();
      } else {
         // Because the default is applied only on this path, finalVertical captures true here,
         // while a skipped pass captures the argument as given.
         if(useDefault != 0) {
            vertical = true;
         }

         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2067960679, dirty, -1, "com.exampleco.common.ui.components.compose.ExtraSmallSpacing (spacer.kt:50)");
         }

         // dirty << 3 & 112 moves vertical's bits from mask 6 to mask 48, where space reads its
         // second parameter; bit 0 shifts to 8 and is masked off. Example: dirty = 4 becomes 32,
         // changed; dirty = 2 becomes 16, unchanged. With defaults 0, space uses vertical as
         // passed.
         space(DimenIds.extra_small, vertical, group, dirty << 3 & 112, 0);
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      ScopeUpdateScope scope = group.endRestartGroup();
      if(scope != null) {
         // A new local is needed because vertical is reassigned above and a Java lambda can only
         // capture effectively final variables.
         boolean finalVertical = vertical;
         // The lambda keeps the original changed and defaults, not dirty, so the re-run recomputes
         // its flags from the start.
         scope.updateScope((Function2<Composer, Integer, Unit>) (updatedComposer, flags) -> extraSmallSpacerUpdate(finalVertical, changed, defaults, updatedComposer, (int) flags));
      }

   }

   // Called by the recompose scope to run the spacer again.
   public static final Unit extraSmallSpacerUpdate(boolean vertical, int changed, int defaults, Composer composer, int flags) {
      // changed gets bit 0 set before passing through RecomposeScopeImplKt.updateChangedFlags.
      extraSmallSpacer(vertical, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
      return Unit.INSTANCE;
   }

   public static final void largeSpacer(boolean vertical, Composer composer, int changed, int defaults) {
      // Same flag handling as extraSmallSpacer under its own group key; only the source of the
      // size differs.
      Composer group = composer.startRestartGroup(1999816991);
      int useDefault = defaults & 1;
      int dirty;
      if(useDefault != 0) {
         dirty = changed | 6;
      } else if((changed & 6) == 0) {
         int changedFlag;
         if(group.changed(vertical)) {
            changedFlag = 4;
         } else {
            changedFlag = 2;
         }

         dirty = changed | changedFlag;
      } else {
         dirty = changed;
      }

      if((dirty & 3) == 2 && group.getSkipping()) {
         group.skipToGroupEnd();
      } else {
         if(useDefault != 0) {
            vertical = true;
         }

         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1999816991, dirty, -1, "com.exampleco.common.ui.components.compose.LargeSpacing (spacer.kt:35)");
         }

         // The size comes from the theme's spacing values rather than a resource id, so this goes
         // straight to spaceSized without the resource lookup in space.
         spaceSized(ThemeDimens.INSTANCE.getDimens(group, 6).getSpacingLarge(), vertical, group, dirty << 3 & 112, 0);
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      ScopeUpdateScope scope = group.endRestartGroup();
      if(scope != null) {
         boolean finalVertical = vertical;
         scope.updateScope((Function2<Composer, Integer, Unit>) (updatedComposer, flags) -> largeSpacerUpdate(finalVertical, changed, defaults, updatedComposer, (int) flags));
      }

   }

   public static final Unit largeSpacerUpdate(boolean vertical, int changed, int defaults, Composer composer, int flags) {
      largeSpacer(vertical, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
      return Unit.INSTANCE;
   }

   /**
    * Identical to largeSpacer except for the group key and getSpacingMedium().
    */
   public static final void mediumSpacer(boolean vertical, Composer composer, int changed, int defaults) {
      Composer group = composer.startRestartGroup(-302983159);
      int useDefault = defaults & 1;
      int dirty;
      if(useDefault != 0) {
         dirty = changed | 6;
      } else if((changed & 6) == 0) {
         int changedFlag;
         if(group.changed(vertical)) {
            changedFlag = 4;
         } else {
            changedFlag = 2;
         }

         dirty = changed | changedFlag;
      } else {
         dirty = changed;
      }

      if((dirty & 3) == 2 && group.getSkipping()) {
         group.skipToGroupEnd();
      } else {
         if(useDefault != 0) {
            vertical = true;
         }

         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-302983159, dirty, -1, "com.exampleco.common.ui.components.compose.MediumSpacing (spacer.kt:40)");
         }

         spaceSized(ThemeDimens.INSTANCE.getDimens(group, 6).getSpacingMedium(), vertical, group, dirty << 3 & 112, 0);
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      ScopeUpdateScope scope = group.endRestartGroup();
      if(scope != null) {
         boolean finalVertical = vertical;
         scope.updateScope((Function2<Composer, Integer, Unit>) (updatedComposer, flags) -> mediumSpacerUpdate(finalVertical, changed, defaults, updatedComposer, (int) flags));
      }

   }

   public static final Unit mediumSpacerUpdate(boolean vertical, int changed, int defaults, Composer composer, int flags) {
      mediumSpacer(vertical, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
      return Unit.INSTANCE;
   }

   /**
    * Identical to largeSpacer except for the group key and getSpacingSmall().
    */
   public static final void smallSpacer(boolean vertical, Composer composer, int changed, int defaults) {
      Composer group = composer.startRestartGroup(-1556415021);
      int useDefault = defaults & 1;
      int dirty;
      if(useDefault != 0) {
         dirty = changed | 6;
      } else if((changed & 6) == 0) {
         int changedFlag;
         if(group.changed(vertical)) {
            changedFlag = 4;
         } else {
            changedFlag = 2;
         }

         dirty = changed | changedFlag;
      } else {
         dirty = changed;
      }

      if((dirty & 3) == 2 && group.getSkipping()) {
         group.skipToGroupEnd();
      } else {
         if(useDefault != 0) {
            vertical = true;
         }

         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1556415021, dirty, -1, "com.exampleco.common.ui.components.compose.SmallSpacing (spacer.kt:45)");
         }

         spaceSized(ThemeDimens.INSTANCE.getDimens(group, 6).getSpacingSmall(), vertical, group, dirty << 3 & 112, 0);
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      ScopeUpdateScope scope = group.endRestartGroup();
      if(scope != null) {
         boolean finalVertical = vertical;
         scope.updateScope((Function2<Composer, Integer, Unit>) (updatedComposer, flags) -> smallSpacerUpdate(finalVertical, changed, defaults, updatedComposer, (int) flags));
      }

   }

   public static final Unit smallSpacerUpdate(boolean vertical, int changed, int defaults, Composer composer, int flags) {
      smallSpacer(vertical, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
      return Unit.INSTANCE;
   }

   /**
    * With two parameters the flags use two slots: dimenRes under mask 6 (4 changed, 2 same) and
    * vertical under mask 48 (32 changed, 16 same); defaults bit 0 marks dimenRes and bit 1 marks
    * vertical as omitted.
    */
   public static final void space(int dimenRes, boolean vertical, Composer composer, int changed, int defaults) {
      Composer group = composer.startRestartGroup(-722617564);
      int dirty;
      // An omitted dimenRes is only flagged as unchanged; the value passed in is still the one
      // used.
      if((defaults & 1) != 0) {
         dirty = changed | 6;
      } else if((changed & 6) == 0) {
         int changedFlag;
         if(group.changed(dimenRes)) {
            changedFlag = 4;
         } else {
            changedFlag = 2;
         }

         dirty = changed | changedFlag;
      } else {
         dirty = changed;
      }

      int verticalDefault = defaults & 2;
      if(verticalDefault != 0) {
         dirty |= 48;
      } else if((changed & 48) == 0) {
         if(group.changed(vertical)) {
            dirty |= 32;
         } else {
            dirty |= 16;
         }
      }

      // 19 selects bit 0 and the "same" bit of each slot, so the group is skipped only when both
      // parameters match and bit 0 is clear. Example: 2 | 16 = 18 gives 18 & 19 = 18 and may skip;
      // 2 | 32 = 34 gives 34 & 19 = 2 and draws.
      if((dirty & 19) == 18 && group.getSkipping()) {
         group.skipToGroupEnd();
      } else {
         if(verticalDefault != 0) {
            vertical = true;
         }

         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-722617564, dirty, -1, "com.exampleco.common.ui.components.compose.Space (spacer.kt:30)");
         }

         // dirty & 14 hands dimenRes's slot to dimensionResource as its first-parameter flags, and
         // dirty & 112 hands vertical's slot on unchanged because vertical sits in the same
         // position in spaceSized.
         spaceSized(PrimitiveResources_androidKt.dimensionResource(dimenRes, group, dirty & 14), vertical, group, dirty & 112, 0);
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      ScopeUpdateScope scope = group.endRestartGroup();
      if(scope != null) {
         boolean finalVertical = vertical;
         scope.updateScope((Function2<Composer, Integer, Unit>) (updatedComposer, flags) -> spaceUpdate(dimenRes, finalVertical, changed, defaults, updatedComposer, (int) flags));
      }

   }

   public static final Unit spaceUpdate(int dimenRes, boolean vertical, int changed, int defaults, Composer composer, int flags) {
      space(dimenRes, vertical, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
      return Unit.INSTANCE;
   }

   /**
    * Same two-slot scheme as space with a float size in the first slot; this is the only method
    * here that emits a Spacer.
    */
   public static final void spaceSized(float size, boolean vertical, Composer composer, int changed, int defaults) {
      Composer group = composer.startRestartGroup(683449633);
      int dirty;
      if((defaults & 1) != 0) {
         dirty = changed | 6;
      } else if((changed & 6) == 0) {
         int changedFlag;
         if(group.changed(size)) {
            changedFlag = 4;
         } else {
            changedFlag = 2;
         }

         dirty = changed | changedFlag;
      } else {
         dirty = changed;
      }

      int verticalDefault = defaults & 2;
      if(verticalDefault != 0) {
         dirty |= 48;
      } else if((changed & 48) == 0) {
         if(group.changed(vertical)) {
            dirty |= 32;
         } else {
            dirty |= 16;
         }
      }

      if((dirty & 19) == 18 && group.getSkipping()) {
         group.skipToGroupEnd();
      } else {
         if(verticalDefault != 0) {
            vertical = true;
         }

         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(683449633, dirty, -1, "com.exampleco.common.ui.components.compose.Space (spacer.kt:17)");
         }

         // vertical chooses g_2.i, otherwise g_2.w; both take d_2.a_5 and size, and the result is
         // what Spacer receives.
         androidx.compose.foundation.layout.SpacerKt.Spacer(vertical?g_2.i(d_2.a_5, size):g_2.w(d_2.a_5, size), group, 0);
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      ScopeUpdateScope scope = group.endRestartGroup();
      if(scope != null) {
         boolean finalVertical = vertical;
         // size is captured directly because it is never reassigned; only vertical needs the copy.
         scope.updateScope((Function2<Composer, Integer, Unit>) (updatedComposer, flags) -> spaceSizedUpdate(size, finalVertical, changed, defaults, updatedComposer, (int) flags));
      }

   }

   public static final Unit spaceSizedUpdate(float size, boolean vertical, int changed, int defaults, Composer composer, int flags) {
      spaceSized(size, vertical, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
      return Unit.INSTANCE;
   }
}
