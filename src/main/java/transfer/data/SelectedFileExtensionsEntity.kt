/*
 * Holds the selected file extensions for one transfer, stored as a single string.
 */
package transfer.data

data class SelectedFileExtensionsEntity(
    val id: Int,
    val transferId: String,
    val extensions: String
)
