/*
 * Maps FilesInformationDto to and from JSON with Moshi. fromJson walks the object once, routing
 * each key through the options table to a per-field adapter and discarding unknown keys;
 * statusCode and message are required, while data is optional. toJson always writes all three keys
 * in the order statusCode, message, data.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * JSON adapter for [FilesInformationDto].
 */
class FilesInformationDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FilesInformationDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "statusCode",
      "message",
      "data",
  )

  private val statusAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
      Int::class.javaPrimitiveType!!,
      emptySet(),
      "status",
  )

  private val messageAdapter: JsonAdapter<String> = moshi.adapter<String>(
      String::class.java,
      emptySet(),
      "message",
  )

  /**
   * Reads data as a list of maps whose keys and values may be any type, so the nested objects stay
   * untyped rather than bound to a class.
   */
  private val dataAdapter: JsonAdapter<List<Map<*, *>>> =
      moshi.adapter<List<Map<*, *>>>(Types.newParameterizedType(List::class.java,
      Types.newParameterizedType(Map::class.java, Types.subtypeOf(Any::class.java),
      Types.subtypeOf(Any::class.java))), emptySet(),
          "data")

  override fun fromJson(reader: JsonReader): FilesInformationDto {
    var status: Int? = null
    var message: String? = null
    var data: List<Map<*, *>>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "statusCode", reader)
        1 -> message = messageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        // Unlike the other fields there is no null check, so an absent or explicit null data
        // leaves the property null.
        2 -> data = dataAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The "status" name in these errors is the Kotlin-side label for the statusCode key, e.g.
    // {"message":"ok"} fails here on the missing statusCode.
    return FilesInformationDto(
        statusCode = status ?: throw Util.missingProperty("status", "statusCode", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader),
        data = data
    )
  }

  override fun toJson(writer: JsonWriter, value_: FilesInformationDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("statusCode")
    statusAdapter.toJson(writer, value_.statusCode)
    writer.name("message")
    messageAdapter.toJson(writer, value_.message)
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("FilesInformationDto").append(')') }
}
