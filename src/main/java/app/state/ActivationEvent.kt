package app.state

/**
 * Events of the activation-code connection between two devices. Open, so the result types of
 * each step (codes, finished connections, activations) are events too.
 */
interface ActivationEvent {
    data object Idle : ActivationEvent
    data object Loading : ActivationEvent
    data object Started : ActivationEvent
    data object Waiting : ActivationEvent
    data object Empty : ActivationEvent
    data object Failure : ActivationEvent
    data object Error : ActivationEvent
    data object Expired : ActivationEvent
    data object Failed : ActivationEvent
    data object Dismissed : ActivationEvent
}
