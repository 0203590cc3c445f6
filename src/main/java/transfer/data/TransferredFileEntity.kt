/*
 * Records one transferred file with its path, transfer time and the capability it came under.
 */
package transfer.data

data class TransferredFileEntity(
    val id: Int,
    val fileName: String,
    val filePath: String,
    val transferredTime: Long,
    val capability: String
)
