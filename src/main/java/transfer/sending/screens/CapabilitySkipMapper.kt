/*
 * Turns a skipped capability into a SendingAction.UpdateCapability and hands it to the captured
 * onAction; invoke only forwards to wrapSkippedCapability.
 */
package transfer.sending.screens

import com.zalrozo.beam.clone.presentation.transferring.sending.SendingAction
import model.Capability

public class CapabilitySkipMapper(
  private val onAction: (SendingAction) -> Unit
) : (Capability) -> Unit
{
  public fun wrapSkippedCapability(skippedCapability: Capability) {
        onAction(SendingAction.UpdateCapability(skippedCapability))
      }

  override fun invoke(skippedCapability: Capability) {
    wrapSkippedCapability(skippedCapability)
  }
}
