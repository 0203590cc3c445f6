/*
 * Converts FileInitInfo to and from a flat JSON object with the keys "id", "fileName", "mimetype"
 * and "fileSize". One string adapter serves all three text fields, and a long adapter serves the
 * size. toJson writes the keys in declaration order. fromJson accepts them in any order and skips
 * unknown keys. It rejects the object if any of the four is null or absent.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

public class FileInitInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FileInitInfo>() {
  /**
   * Each name's position here is the index matched by the when branches in fromJson. Reordering
   * this list requires renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "fileName", "mimetype",
      "fileSize")

  /**
   * Shared by id, fileName and mimetype.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "fileSize")

  public override fun toJson(writer: JsonWriter, instance: FileInitInfo?) {
    if (instance == null) {
      // A null instance is refused instead of being emitted as JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, instance.id)
    writer.name("fileName")
    stringAdapter.toJson(writer, instance.fileName)
    writer.name("mimetype")
    stringAdapter.toJson(writer, instance.mimetype)
    writer.name("fileSize")
    longAdapter.toJson(writer, instance.fileSize)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): FileInitInfo {
    // All four start as null to mark "not yet read".
    var id: String? = null
    var fileName: String? = null
    var mimetype: String? = null
    var fileSize: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Each branch throws on an explicit JSON null. A repeated key overwrites the earlier
        // value.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> fileName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileName",
            "fileName", reader)
        2 -> mimetype = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mimetype",
            "mimetype", reader)
        3 -> fileSize = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileSize",
            "fileSize", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown values are skipped whole, including nested structures.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every field is required. {"id":"a","fileName":"b.txt","mimetype":"text/plain","fileSize":12}
    // yields FileInitInfo("a","b.txt","text/plain",12). Leaving out "fileSize" throws a
    // missing-property error here, after the whole object has been consumed.
    return FileInitInfo(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        fileName = fileName ?: throw Util.missingProperty("fileName", "fileName", reader),
        mimetype = mimetype ?: throw Util.missingProperty("mimetype", "mimetype", reader),
        fileSize = fileSize ?: throw Util.missingProperty("fileSize", "fileSize", reader)
    )
  }

  public override fun toString(): String = "GeneratedJsonAdapter(FileInitInfo)"
}
