/*
 * Reads and writes ConfigDto through Moshi's streaming API, in the same shape as the BackupDto
 * adapter except that the integer uses the key "success" instead of "response_code". fromJson
 * gathers both values in any order, skips unknown keys, and builds the object after the closing
 * brace; toJson writes "success" and then "description".
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfigDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ConfigDto>() {
  /**
   * Index 0 maps to "success" and 1 to "description"; the when branches below rely on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "description")

  private val successAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "success")

  private val descriptionAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "description")

  public override fun fromJson(reader: JsonReader): ConfigDto {
    var success: Int? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName yields -1 for an unknown key such as "extra", whose name and value are then
      // skipped together.
      when (reader.selectName(options)) {
        0 -> success = successAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        1 -> description = descriptionAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("description", "description", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared is reported only here, after the whole object has been consumed.
    return ConfigDto(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        description = description ?: throw Util.missingProperty("description", "description",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ConfigDto?) {
    // Writing null requires wrapping this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    successAdapter.toJson(writer, value_.success)
    writer.name("description")
    descriptionAdapter.toJson(writer, value_.description)
    writer.endObject()
  }

  /**
   * Capacity 31 is the exact length of "GeneratedJsonAdapter(ConfigDto)".
   */
  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ConfigDto").append(')') }
}
