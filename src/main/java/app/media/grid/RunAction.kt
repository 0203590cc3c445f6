package app.media.grid

/**
 * Holds a callback so it can be invoked later through runAction.
 */
class RunAction(private val action: () -> Unit) {
    fun runAction() { action() }
}
