package app.media.grid

/**
 * Holds a callback so it can be invoked later through runAction; each invoke calls it once.
 */
class RunAction(private val action: () -> Unit) : () -> Unit {
    fun runAction() { action() }
    fun run() = runAction()
    override fun invoke(): Unit = run()
}
