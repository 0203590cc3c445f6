/*
 * Pairs an optional file with an input stream for downloaded content.
 */
package app.account

import java.io.File
import java.io.InputStream

data class DownloadedFile(
    val file: File?,
    val inputStream: InputStream,
)
