/*
 * Parses and writes DeleteDeviceDto, whose JSON keys differ from its property names: response_code
 * maps to success and message maps to description. Both fields are required. An explicit null
 * throws unexpectedNull during the loop, and an absent key throws missingProperty once the object
 * ends. Each error passes both the property name and the JSON key.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class DeleteDeviceDtoJsonAdapter(moshi: Moshi) : JsonAdapter<DeleteDeviceDto>() {
  /**
   * These are the JSON keys, not the property names. Index 0 is response_code and index 1 is
   * message.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("response_code",
      "message")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "success")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "description")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("DeleteDeviceDto").append(')') }

  override fun fromJson(reader: JsonReader): DeleteDeviceDto {
    var success: Int? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          success = intAdapter.fromJson(reader)
          if (success == null) {
            // The error passes both the property name success and the JSON key response_code.
            throw Util.unexpectedNull("success", "response_code", reader)
          }
        }
        1 -> {
          description = stringAdapter.fromJson(reader)
          if (description == null) {
            throw Util.unexpectedNull("description", "message", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"response_code":200,"message":"deleted"} yields DeleteDeviceDto(success = 200,
    // description = "deleted"). Leaving out message throws missingProperty for
    // description/message.
    return DeleteDeviceDto(
        success = success ?: throw Util.missingProperty("success", "response_code", reader),
        description = description ?: throw Util.missingProperty("description", "message", reader)
    )
  }

  override fun toJson(writer: JsonWriter, `value`: DeleteDeviceDto?) {
      value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      writer.beginObject()
    // Writes with the JSON keys rather than the property names, so output from toJson reads back
    // through fromJson to the same values.
    writer.name("response_code")
    intAdapter.toJson(writer, value.success)
    writer.name("message")
    stringAdapter.toJson(writer, value.description)
    writer.endObject()
  }
}
