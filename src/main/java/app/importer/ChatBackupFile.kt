/*
 * Holds a chat backup file's path, path at source and type.
 */
package app.importer

data class ChatBackupFile(
  val path: String,
  val pathAtSource: String,
  val type: ChatBackupFileType,
)
