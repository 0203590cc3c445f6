package ad.controller

/**
 * The full-screen ad manager as the share transfer screens hold it: its ad states, and a reset
 * when the transfer activity goes away.
 */
interface TransferViewModel : AdStateProvider {
    fun reset()
}
