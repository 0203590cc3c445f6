package capabilityitems

import androidx.annotation.DrawableRes

/** One file type the old phone may send under Files: its extension, its icon and whether it is picked. */
data class FileTypeItem(
    val id: String,
    @DrawableRes val icon: Int,
    val isSelected: Boolean = false,
    val extension: String,
) {
    /** The names the file-type picker's layouts read (as app.capability2.ApkItem): the tile's title is the extension. */
    val name: String get() = extension

    /** What a tile's tap picks the type by: its id, which for the offered types is their extension. */
    val fileName: String get() = id

    /** A file type has no title resource: its name is its extension. */
    val titleRes: Int? get() = null
    val nameRes: Int? get() = null
    val iconRes: Int get() = icon
    val isChecked: Boolean get() = isSelected

    companion object {
        /** The document and archive types offered before the user adds any: none is picked. */
        private val defaultExtensions = listOf("pdf", "doc", "docx", "ppt", "pptx", "xls", "xlsx", "txt", "csv", "zip", "rar")

        fun defaults(): List<FileTypeItem> =
            defaultExtensions.map { FileTypeItem(it, commonui.R.drawable.ic_files, extension = it) }
    }
}
