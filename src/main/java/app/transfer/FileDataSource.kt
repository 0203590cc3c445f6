package app.transfer

/** A received file: the name it was saved under, its name on the sending phone and its local path. */
data class FileDataSource(
    val name: String,
    val nameAtSource: String,
    val path: String,
)
