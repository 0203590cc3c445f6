/*
 * Converts the error variant of FileResponseDto between JSON and objects with Moshi, streaming
 * field by field. Reading collects each known key into a local nullable, skips unknown keys, and
 * builds the object only after the closing brace, so both fields must appear; writing emits the
 * same two keys in a fixed order.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JSON adapter for [FileResponseDto.Error].
 */
class FileResponseDto_ErrorJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FileResponseDto.Error>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "success",
      "description",
  )

  /**
   * Feeds the status property, which lives under the JSON key "success"; the "status" string only
   * names the property in error messages.
   */
  private val statusAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
      Int::class.javaPrimitiveType!!,
      emptySet(),
      "status",
  )

  private val descriptionAdapter: JsonAdapter<String> = moshi.adapter<String>(
      String::class.java,
      emptySet(),
      "description",
  )

  override fun fromJson(reader: JsonReader): FileResponseDto.Error {
    var status: Int? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Index 0 is "success" in the options table; an explicit JSON null fails here, while a
        // repeated key simply overwrites the earlier value.
        0 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "success",
            reader)
        1 -> description = descriptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
            "description", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null and raises a missing-property error rather
    // than taking a default.
    return FileResponseDto.Error(
        status = status ?: throw Util.missingProperty("status", "success", reader),
        description = description ?: throw Util.missingProperty("description", "description",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: FileResponseDto.Error?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    statusAdapter.toJson(writer, value_.status)
    writer.name("description")
    descriptionAdapter.toJson(writer, value_.description)
    writer.endObject()
  }

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("FileResponseDto.Error").append(')') }
}
