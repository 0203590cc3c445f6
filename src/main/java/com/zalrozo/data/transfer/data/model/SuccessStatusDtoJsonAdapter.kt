/*
 * Converts SuccessStatusDto to and from a JSON object holding one required integer, success.
 * Reading skips unknown keys and fails if success is missing or null; writing refuses a null value
 * and emits just that key.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JSON adapter for [SuccessStatusDto].
 */
class SuccessStatusDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SuccessStatusDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success")

  /**
   * success is read as an integer, not a boolean, so a JSON true or false does not parse here.
   */
  private val successAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
      Int::class.javaPrimitiveType!!,
      emptySet(),
      "success",
  )

  override fun fromJson(reader: JsonReader): SuccessStatusDto {
    var success: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> success = successAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object such as {} or {"other":1} reaches here with success still null and fails.
    return SuccessStatusDto(
        success = success ?: throw Util.missingProperty("success", "success", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SuccessStatusDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    successAdapter.toJson(writer, value_.success)
    writer.endObject()
  }

  /**
   * Capacity 38 equals the prefix 21 plus 16 for the name plus 1.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SuccessStatusDto").append(')') }
}
