/*
 * Immutable value pairing a document path with its path at source.
 */
package app.importer

data class DocumentFile(
  val path: String,
  val pathAtSource: String,
)
