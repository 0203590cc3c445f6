/*
 * Either carries a list of FileInfo entries or marks no content.
 */
package app.transfer5

import app.transfer.model.FileInfo

sealed class Payload {
  data class Bytes(val data: List<FileInfo>) : Payload()

  object Empty : Payload()
}
