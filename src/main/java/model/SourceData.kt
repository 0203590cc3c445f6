package model

import app.capability.Capability
import files.FileItem

/** The files of one category of a transfer. */
data class SourceData(
    val category: Capability,
    val files: List<FileItem>,
)
