package source

import java.io.File

/** One file handed to the [Dispatcher]. */
interface DispatchItem {
    val file: File
}

/** A file on disk as a [DispatchItem]. */
class FileMetadata(override val file: File) : DispatchItem
