package transfer

/** Takes the sender's transfer events as its packet handlers produce them. */
fun interface Composer {
    suspend fun emit(event: TransferEvent)
}
