/*
 * Draws the grid cell at an index by casting the list entry to CapabilityData and passing it to
 * capabilityTransferringComponentLtp, together with a padded modifier and a sized modifier. The
 * window category, layout and show-skipped flag are fixed when the instance is built. The first
 * cell's sized modifier is also made a showcase target. A remembered SkippedCapabilityMapper
 * serves as the skip callback, so every skip reaches onAction as an UpdateCapability action.
 */
package transfer.sending.screens

import androidx.compose.foundation.layout.g_2
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import app.capability2.CapabilityData
import com.zalrozo.beam.clone.presentation.transferring.sending.SendingAction
import androidx.compose.ui.graphics.Color as l1_2
import kotlin.jvm.internal.Lambda
import layout.ItemLayout
import model.Capability
import app.text.compose.ShowcaseModifiersKt
import app.showcase.ShowcaseState
import app.ui.theme2.ThemeDimens
import app.ui.components3.ExtendedWindowCategory
import androidx.compose.ui.unit.dp

public class IndexedCapabilityItem(
  private val items: List<*>,
  private val windowCategory: ExtendedWindowCategory,
  private val itemLayout: ItemLayout,
  private val showSkipped: Boolean,
  private val onAction: (SendingAction) -> Unit,
  private val showcaseState: ShowcaseState,
  private val showcaseKey: String
) : Lambda<Unit>(4), (LazyGridItemScope, Int, Composer, Int) -> Unit {

  public fun renderItem(
    scope: LazyGridItemScope,
    index: Int,
    composer: Composer,
    changed: Int
  ) {
    var dirty: Int
    // If the caller left the scope bits unset, the composer is asked whether scope changed,
    // recording 4 if it did and 2 if not; the index gets 32 or 16 the same way.
    if ((changed and 6) == 0) {
      dirty = changed or (if (composer.changed(scope)) 4 else 2)
    } else {
      dirty = changed
    }
    if ((changed and 0x30) == 0) {
      dirty = dirty or (if (composer.changed(index)) 32 else 16)
    }
    // Worked case: with changed 0 and neither argument changed, dirty is 18, and 18 and 0x93 is
    // 18, not 146, so the body runs. When the caller passes 146, the first argument is false and
    // the composer may skip to the group end.
    if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(1229287273, dirty, -1, "androidx.compose.foundation.lazy.grid.itemsIndexed.<anonymous> (LazyGridDsl.kt:579)")
      }
      // Throws if index is outside items or the entry is not a CapabilityData.
      val item = items[index] as CapabilityData
      // This group spans the whole cell body and is closed before the trace ends.
      composer.startReplaceGroup(-1205787797)
      val companion = Modifier
      val paddedModifier: Modifier = g_2.i(companion, ThemeDimens.getDimens(composer, ThemeDimens.`$stable`).contentPadding)
      var sizedModifier: Modifier = g_2.t(companion, 88.dp, 36.dp)
      // Only the first item is highlighted by the showcase.
      if (index == 0) {
        val colors = l1_2.b
        val startColor = colors.a()
        val endColor = colors.k()
        sizedModifier = ShowcaseModifiersKt.showcaseTarget(sizedModifier, null, showcaseState, 0, null, startColor, endColor, 0.0f, showcaseKey, null, null, 841, null)
      }
      val category = windowCategory
      val layout = itemLayout
      val skipped = showSkipped
      // Keeps the mapper in the composition so the same callback instance is reused across
      // recompositions; a new one is made only when onAction differs from the last composition or
      // nothing has been stored yet.
      composer.startReplaceGroup(5004770)
      val onActionChanged = composer.changed(onAction)
      var remembered = composer.rememberedValue()
      if (onActionChanged || remembered === Composer.Empty) {
        remembered = SkippedCapabilityMapper(onAction)
        composer.updateRememberedValue(remembered)
      }
      @Suppress("UNCHECKED_CAST")
      val onSkip = remembered as (Capability) -> Unit
      composer.endReplaceGroup()
      // The padded modifier and the sized, possibly showcase-wrapped, modifier go into separate
      // parameters, and the literal true is passed for every cell.
      SenderTransferLTPScreenKt.capabilityTransferringComponentLtp(
        category,
        paddedModifier,
        layout,
        sizedModifier,
        null,
        null,
        item,
        true,
        skipped,
        null,
        null,
        onSkip,
        composer,
        12583296,
        0,
        1584
      )
      composer.endReplaceGroup()
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }

  override fun invoke(
    scope: LazyGridItemScope,
    index: Int,
    composer: Composer,
    changed: Int
  ) {
    renderItem(scope, index, composer, changed)
  }
}
