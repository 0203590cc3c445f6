/*
 * Converts AlreadyUploaded to and from a JSON object holding "path" and "file_size". The JSON key
 * "file_size" maps to the Kotlin property size, so error messages name both. toJson writes path
 * first, then file_size. fromJson accepts either order, skips unknown keys and requires both
 * values.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

public class FileResponseDto_AlreadyUploadedJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FileResponseDto.AlreadyUploaded>() {
  /**
   * 0 stands for "path" and 1 for "file_size". The when in fromJson depends on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("path", "file_size")

  private val pathAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "path")

  private val sizeAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "size")

  public override fun toJson(writer: JsonWriter,
      instance: FileResponseDto.AlreadyUploaded?) {
    if (instance == null) {
      // A null instance throws.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("path")
    pathAdapter.toJson(writer, instance.path)
    writer.name("file_size")
    sizeAdapter.toJson(writer, instance.size)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): FileResponseDto.AlreadyUploaded {
    // These locals stay null until their key is read, and they are checked after the loop.
    var path: String? = null
    var size: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> path = pathAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path", "path",
            reader)
        // The error reports property "size" under the JSON name "file_size".
        1 -> size = sizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size",
            "file_size", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The whole value is skipped, including nested values.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // {"file_size":5,"path":"/a"} gives AlreadyUploaded("/a",5). {"path":"/a"} throws because size
    // was never read.
    return FileResponseDto.AlreadyUploaded(
        path = path ?: throw Util.missingProperty("path", "path", reader),
        size = size ?: throw Util.missingProperty("size", "file_size", reader)
    )
  }

  public override fun toString(): String = "GeneratedJsonAdapter(FileResponseDto.AlreadyUploaded)"
}
