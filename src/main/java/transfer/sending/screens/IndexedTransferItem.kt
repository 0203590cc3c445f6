/*
 * Draws the grid cell at an index by casting the list entry to CapabilityData and passing it to
 * capabilityTransferringComponent. The showcase state and the show-skipped flag are read from the
 * SenderTransferringDataViewState on each render, so they follow that state rather than being
 * fixed at construction. Only the first cell's modifier becomes a showcase target. The skip
 * callback is a remembered CapabilitySkipMapper that sends UpdateCapability through onAction.
 */
package transfer.sending.screens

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
import app.dialog.SenderTransferringDataViewState
import app.ui.components3.ExtendedWindowCategory

public class IndexedTransferItem(
  private val items: List<*>,
  private val cgState: SenderTransferringDataViewState,
  private val windowCategory: ExtendedWindowCategory,
  private val itemLayout: ItemLayout,
  private val onAction: (SendingAction) -> Unit,
  private val showcaseKey: String,
)
: Lambda<Unit>(4), (LazyGridItemScope, Int, Composer, Int) -> Unit {

  public fun renderItem(
    scope: LazyGridItemScope,
    index: Int,
    composer: Composer,
    changed: Int
  ) {
    var dirty: Int
    // Unset caller bits for scope are filled by asking the composer, giving 4 if scope changed or
    // 2 if not; the index is handled the same way with 32 or 16.
    if ((changed and 6) == 0) {
      dirty = changed or (if (composer.changed(scope)) 4 else 2)
    } else {
      dirty = changed
    }
    if ((changed and 0x30) == 0) {
      dirty = dirty or (if (composer.changed(index)) 32 else 16)
    }
    // With changed 0 and no argument changed, dirty is 18, which is not 146 after masking, so the
    // body runs; a caller value of 146 lets the composer skip the cell.
    if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(1229287273, dirty, -1, "androidx.compose.foundation.lazy.grid.itemsIndexed.<anonymous> (LazyGridDsl.kt:579)")
      }
      // Throws if index is outside items or the entry is not a CapabilityData.
      val item = items[index] as CapabilityData
      composer.startReplaceGroup(-479135021)
      // Cells after the first keep the bare Modifier, with no padding or size applied here.
      var modifier: Modifier = Modifier
      // Only the first item is highlighted by the showcase.
      if (index == 0) {
        val showcaseState = cgState.showcaseState
        val colors = l1_2.b
        modifier = ShowcaseModifiersKt.showcaseTarget(modifier, null, showcaseState, 0, null, colors.a(), colors.k(), 0.0f, showcaseKey, null, null, 841, null)
      }
      val showSkipped = cgState.showSkipped
      val category = windowCategory
      val layout = itemLayout
      // The mapper is stored in the composition and rebuilt only when onAction changed or no value
      // is stored yet, so recompositions pass the same callback instance.
      composer.startReplaceGroup(5004770)
      val onActionChanged = composer.changed(onAction)
      var remembered = composer.rememberedValue()
      if (onActionChanged || remembered === Composer.Empty) {
        remembered = CapabilitySkipMapper(onAction)
        composer.updateRememberedValue(remembered)
      }
      @Suppress("UNCHECKED_CAST")
      val onSkip = remembered as (Capability) -> Unit
      composer.endReplaceGroup()
      SenderTransferScreenKt.capabilityTransferringComponent(
        null,
        category,
        layout,
        modifier,
        null,
        null,
        item,
        true,
        showSkipped,
        null,
        null,
        onSkip,
        composer,
        12583296,
        0,
        1585
      )
      // Closes the group opened before the showcase check; it must balance that start before
      // tracing ends.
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
