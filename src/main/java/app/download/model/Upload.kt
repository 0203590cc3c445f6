/*
 * Bundles a file to upload: its name, extension, header and form parameters, and raw bytes.
 */
package app.download.model

data class Upload(val name: String, val extension: String, val params: FileParams, val data: ByteArray) {
  data class FileParams(val headers: Map<String, String>, val form: Map<String, String>)

  // Compares the data array by content rather than by reference.
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    /**
     * The class check above guarantees this cast succeeds.
     */
    other as Upload

    if (name != other.name) return false
    if (extension != other.extension) return false
    if (params != other.params) return false
    if (!data.contentEquals(other.data)) return false

    return true
  }

  /**
   * Hashes the array by content so equal uploads share a hash, keeping it consistent with equals.
   */
  override fun hashCode(): Int {
    var result = name.hashCode()
    result = 31 * result + extension.hashCode()
    result = 31 * result + params.hashCode()
    result = 31 * result + data.contentHashCode()
    return result
  }
}
