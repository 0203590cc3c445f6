package es

/**
 * Asks the system media scanner to index a file, so that it appears in the media store.
 */
interface MediaScanner {
    /** A null [mimeType] lets the scanner infer the type from the file's extension. */
    fun scanPath(scanFile: String, mimeType: String?)
}
