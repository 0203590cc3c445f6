package remote

/** The space left on the relay for remote transfers, as the relay last reported it. */
class RemoteStorageRepository {
    private var availableSpace: Long = 0L

    /** The relay's space left, in bytes. */
    fun getAvailableSpace(): Long = availableSpace

    /** Keeps the relay's newly reported space left, in bytes. */
    fun update(info: Long) {
        availableSpace = info
    }

    /** A finished transfer leaves the relay's space to be reported again. */
    fun onTransferFinished() {
        availableSpace = 0L
    }
}
