/*
 * Writes one fixed ping line to the repository's app logger.
 */
package app.context

suspend fun DataReceiverRepo.pingReceivedLogger() {
    appLogger.addLine("Receiver sent PING PACKET")
}
