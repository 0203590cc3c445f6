/*
 * Carries navigation arguments for adding a folder: a result key and a comma-joined string of
 * folder names.
 */
package addfolder

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zalrozo.beam.melnolia.presentation.file_explorer.add_folder.AddFolderNavArgs")
data class AddFolderNavArgs(
    val resultKey: String = "",
    val foldersList: String = "",
) {
    /**
     * Blank pieces are dropped, so "a,,b," gives [a, b] and an empty string gives an empty list.
     */
    fun splitFolders() = foldersList.split(",").filter { it.isNotBlank() }
}
