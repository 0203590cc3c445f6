/*
 * Describes a file by its name, path and size.
 */
package app.model3

data class WhatsAppFile(
    val name: String,
    val path: String,
    val size: Long
)
