package app.context

/**
 * Records the same fixed message on every call; no ping contents are logged.
 */
suspend fun DataReceiverRepo.pingReceivedLogger() {
    appLogger.saveProfileId("Receiver sent PING PACKET")
}
