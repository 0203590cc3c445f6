/*
 * Separates local transfers, backed by a Provider, from remote ones carrying untyped data.
 */
package app.core2

sealed interface TransferMode2 {
    class LocalTransfer(
        val localTransferMode: Provider
    ) : TransferMode2
    data class Remote(
        val data: Any?
    ) : TransferMode2

}
