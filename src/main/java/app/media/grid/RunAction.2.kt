package app.media.grid

/**
 * Wraps a lambda as a named function type; each invoke calls action once.
 */
class RunAction(val action: () -> Unit) : () -> Unit {
    fun run() = action()
    override fun invoke(): Unit = run()
}
