/*
 * Immutable pair of an address string and an integer port.
 */
package desktop

data class CheckReceiverStatusResponse(
    val ipAddress: String,
    val port: Int
)
