/*
 * Renders one capability as a composable lambda that takes an animated-content scope and a
 * boolean, and switches between two composables. Both views are built from the same captured
 * capability data and text styles. renderContent does the work; invoke only forwards to it, so an
 * instance can be passed wherever a function value of that shape is expected.
 */
package transfer.sending.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import app.capability2.CapabilityData
import com.zalrozo.beam.clone.presentation.transferring.sending.SendingAction
import components.TransferredCapabilityItemKt
import content.ContentParams
import androidx.compose.ui.text.TextStyle
import layout.ItemLayout

public class AnimatedTransferContent(
  private val capabilityData: CapabilityData,
  private val titleStyle: TextStyle,
  private val subtitleStyle: TextStyle,
  private val contentParams: ContentParams,
  private val itemLayout: ItemLayout,
  private val magnify: Modifier,
  private val showNativeAdView: Boolean,
  private val onAction: (SendingAction) -> Unit
) : (AnimatedContentScope, Boolean, Composer, Int) -> Unit
{
  public fun renderContent(
    scope: AnimatedContentScope,
    visible: Boolean,
    composer: Composer,
    changed: Int
  ) {
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventStart(-1943810698, changed, -1, "com.zalrozo.beam.clone.presentation.transferring.sending.screens.tablet.CapabilityTransferringComponentLTP.<anonymous>.<anonymous>.<anonymous> (SenderTransferLTPScreen.kt:510)")
    }
    // When visible is true, only the transferred-item view is drawn, from the data and the two
    // styles; otherwise capabilityContent also gets the content params, layout, modifier,
    // native-ad flag and onAction.
    if (visible) {
      // Each branch opens a replace group with its own key and closes it before leaving, so
      // flipping visible swaps the composed content instead of reusing the other branch's slots.
      composer.startReplaceGroup(979617664)
      TransferredCapabilityItemKt.transferredCapabilityItemContent(
        capabilityData,
        titleStyle,
        subtitleStyle,
        composer,
        0
      )
      composer.endReplaceGroup()
    } else {
      composer.startReplaceGroup(979896013)
      SenderTransferLTPScreenKt.capabilityContent(
        contentParams,
        itemLayout,
        null,
        magnify,
        capabilityData,
        showNativeAdView,
        titleStyle,
        subtitleStyle,
        onAction,
        composer,
        0,
        2
      )
      composer.endReplaceGroup()
    }
    // Tracing is checked again here, so the end event is emitted only while tracing is active.
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventEnd()
    }
  }

  override fun invoke(
    scope: AnimatedContentScope,
    visible: Boolean,
    composer: Composer,
    changed: Int
  ) {
    renderContent(scope, visible, composer, changed)
  }
}
