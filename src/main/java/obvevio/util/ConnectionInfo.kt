package obvevio.util

/**
 * The transfer configuration: whether its optional behaviour is switched on.
 */
interface ConnectionInfo {
    fun isEnabled(): Boolean
}
