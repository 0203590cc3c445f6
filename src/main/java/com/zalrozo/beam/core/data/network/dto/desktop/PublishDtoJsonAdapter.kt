/*
 * Reads and writes PublishDto as a JSON object with three required string keys. fromJson collects
 * each key into a local in any order and builds the object only after the closing brace. toJson
 * writes the keys back in a fixed order through the same String adapter.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PublishDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PublishDto>() {
  /**
   * selectName returns the index of the matched key, 0 for status through 2 for messageId, or -1
   * for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "status",
      "message",
      "messageId")

  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "status")

  /**
   * Capacity 32 is the exact length of the text built below: 21 + 10 + 1 characters.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("PublishDto").append(')')
  }

  override fun fromJson(reader: JsonReader): PublishDto {
    var status: String? = null
    var message: String? = null
    var messageId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null fails at once, and a repeated key simply overwrites the earlier value.
        0 -> status = nullableStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("status", "status", reader)
        1 -> message = nullableStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("message", "message", reader)
        2 -> messageId = nullableStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("messageId", "messageId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key never seen, as in an empty object, throws here, with status checked first.
    return PublishDto(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        message = message ?: throw Util.missingProperty("message", "message",
            reader),
        messageId = messageId ?: throw Util.missingProperty("messageId", "messageId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PublishDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("messageId")
    nullableStringAdapter.toJson(writer, value.messageId)
    writer.endObject()
  }
}
