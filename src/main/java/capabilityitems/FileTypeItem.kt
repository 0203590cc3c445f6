package capabilityitems

import androidx.annotation.DrawableRes

/** One file type the old phone may send under Files: its extension, its icon and whether it is picked. */
data class FileTypeItem(
    val id: String,
    @DrawableRes val icon: Int,
    val isSelected: Boolean = false,
    val extension: String,
) {
    companion object {
        /** The document and archive types offered before the user adds any: none is picked. */
        private val defaultExtensions = listOf("pdf", "doc", "docx", "ppt", "pptx", "xls", "xlsx", "txt", "csv", "zip", "rar")

        fun defaults(): List<FileTypeItem> =
            defaultExtensions.map { FileTypeItem(it, commonui.R.drawable.ic_files, extension = it) }
    }
}
