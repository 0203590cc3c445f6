/*
 * Wraps a skipped capability in SendingAction.UpdateCapability and passes it to the captured
 * onAction; invoke only forwards to wrapSkipped.
 */
package transfer.sending.screens

import com.zalrozo.beam.clone.presentation.transferring.sending.SendingAction
import model.Capability

public class SkippedCapabilityMapper(
  private val onAction: (SendingAction) -> Unit
) : (Capability) -> Unit
{
  public fun wrapSkipped(skippedCapability: Capability) {
        onAction(SendingAction.UpdateCapability(skippedCapability))
      }

  override fun invoke(skippedCapability: Capability) {
    wrapSkipped(skippedCapability)
  }
}
