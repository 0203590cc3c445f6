package app.repository2

/** Reads the stored QR codes for a transfer: how many there are, and all of them as one JSON backup. */
interface QrCodeFetcher {
    suspend fun fetchCount(): Int

    suspend fun get(): String
}
