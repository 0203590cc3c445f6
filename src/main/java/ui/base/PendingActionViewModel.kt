/*
 * Adds a single stored action that can be run later and is forgotten once it has run.
 */
package ui.base

abstract class PendingActionViewModel<S>(replay: Int = 0) : FlowViewModel<S>(replay) {
    /**
     * Only the latest action is kept, and setting a new one replaces any earlier action.
     */
    private var pendingAction: (() -> Unit)? = null

    fun setPendingAction(action: () -> Unit) {
        pendingAction = action
    }

    /**
     * If the action throws, the clearing line is not reached and the action stays set.
     */
    fun runPendingAction() {
        val action = pendingAction
        action?.invoke()
        pendingAction = null
    }
}
