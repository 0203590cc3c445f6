/*
 * Sealed set of three request kinds, each wrapping one payload; a when over them can cover all
 * cases without else.
 */
package desktop

sealed interface DesktopRequest {
    data class CheckReceiverStatus(
        val checkReceiverStatusResponse: CheckReceiverStatusResponse
    ) : DesktopRequest

    data class SendHashes(
        val hashes: Hashes
    ) : DesktopRequest

    data class ShareActivationCode(
        val shareActivationCodeWithDesktopResponse: ShareActivationCodeWithDesktopResponse
    ) : DesktopRequest
}
