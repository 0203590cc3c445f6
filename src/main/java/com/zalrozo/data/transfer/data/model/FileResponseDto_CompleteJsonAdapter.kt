/*
 * Converts Complete to and from a JSON object with "path" and "file_size", where the JSON key
 * "file_size" fills the Kotlin property size. toJson always emits both keys, path first. fromJson
 * reads the keys in any order, ignores unknown ones and fails if either value is null or absent.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

public class FileResponseDto_CompleteJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FileResponseDto.Complete>() {
  /**
   * The indexes returned by selectName follow this order: "path" is 0 and "file_size" is 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("path", "file_size")

  private val pathAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "path")

  private val sizeAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "size")

  public override fun toJson(writer: JsonWriter, instance: FileResponseDto.Complete?) {
    if (instance == null) {
      // A null instance throws instead of producing JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("path")
    pathAdapter.toJson(writer, instance.path)
    writer.name("file_size")
    sizeAdapter.toJson(writer, instance.size)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): FileResponseDto.Complete {
    // A null value here means the key has not appeared yet.
    var path: String? = null
    var size: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> path = pathAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path", "path",
            reader)
        // A JSON null for "file_size" throws. A duplicate key keeps the last value.
        1 -> size = sizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size",
            "file_size", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unrecognised values are skipped, along with any nested content.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // {"path":"/f","file_size":0,"extra":true} yields Complete("/f",0). An object without "path"
    // throws here.
    return FileResponseDto.Complete(
        path = path ?: throw Util.missingProperty("path", "path", reader),
        size = size ?: throw Util.missingProperty("size", "file_size", reader)
    )
  }

  /**
   * Returns a fixed label naming the target type.
   */
  public override fun toString(): String = "GeneratedJsonAdapter(FileResponseDto.Complete)"
}
