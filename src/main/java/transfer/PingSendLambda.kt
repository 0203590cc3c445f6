/*
 * Only writes a log line noting a ping; it sends nothing itself.
 */
package transfer

internal class PingSendLambda(
    private val dataSenderRepository: DataSenderRepository,
) {
    suspend operator fun invoke() {
        dataSenderRepository.appLogger.addLine("Sender sent PING PACKET")
    }
}
