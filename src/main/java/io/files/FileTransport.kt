package io.files

import app.download.model.TransferSource

/** Carries a remote (relay) transfer's packets to the backend. */
interface FileTransport {
    /** True when the backend took the packets. */
    suspend fun send(source: TransferSource): Boolean

    /** Ends the relay session, removing what it still holds. */
    suspend fun endSession(sessionId: String): Boolean
}
