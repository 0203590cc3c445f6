/*
 * Converts BackupDto to and from a JSON object through Moshi's streaming JsonReader and
 * JsonWriter. Reading matches each key against a fixed name list, hands each value to a per-type
 * adapter, and builds the object only after the closing brace, so key order in the input does not
 * matter. Writing emits both keys in a fixed order.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BackupDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BackupDto>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches in
   * fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("response_code",
      "description")

  private val successAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "success")

  private val descriptionAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "description")

  public override fun fromJson(reader: JsonReader): BackupDto {
    var success: Int? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value; e.g. {"response_code":1,"response_code":2}
        // yields 2.
        0 -> success = successAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "response_code", reader)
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
    return BackupDto(
        success = success ?: throw Util.missingProperty("success", "response_code", reader),
        description = description ?: throw Util.missingProperty("description", "description",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BackupDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response_code")
    successAdapter.toJson(writer, value_.success)
    writer.name("description")
    descriptionAdapter.toJson(writer, value_.description)
    writer.endObject()
  }

  /**
   * Capacity 31 is the exact length of "GeneratedJsonAdapter(BackupDto)".
   */
  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("BackupDto").append(')') }
}
