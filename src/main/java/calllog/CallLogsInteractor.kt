package calllog

/**
 * Whether this device's call log can be transferred and whether reading it is allowed now.
 */
interface CallLogsInteractor {
    /** Whether the device has a call log to transfer. */
    fun isSupported(): Boolean

    /** Whether the call log may be read now. */
    fun isEnabled(): Boolean
}
