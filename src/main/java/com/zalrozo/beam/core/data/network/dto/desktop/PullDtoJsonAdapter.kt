/*
 * Reads and writes PullDto as a JSON object with required keys status, message and messages.
 * fromJson gathers each key into a local in any order and builds the object after the object ends.
 * toJson writes the three keys in a fixed order. The messages array goes whole to a List adapter,
 * which parses each element with the adapter Moshi holds for PullMessage.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PullDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PullDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "status",
      "message",
      "messages")

  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "status")

  /**
   * Built from the parameterized type List<PullMessage>, so Moshi returns a collection adapter
   * that passes each element to the PullMessage adapter.
   */
  private val listOfPullMessageAdapter: JsonAdapter<List<PullMessage>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PullMessage::class.java),
      emptySet(), "messages")

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("PullDto").append(')')
  }

  override fun fromJson(reader: JsonReader): PullDto {
    var status: String? = null
    var message: String? = null
    var messages: List<PullMessage>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = nullableStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("status", "status", reader)
        1 -> message = nullableStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("message", "message", reader)
        // A JSON null array throws, while an empty array passes and yields an empty list.
        2 -> messages = listOfPullMessageAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("messages", "messages", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key throws here; for {"status":"ok"} the error names message, the first absent
    // one.
    return PullDto(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader),
        messages = messages ?: throw Util.missingProperty("messages", "messages", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PullDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("messages")
    listOfPullMessageAdapter.toJson(writer, value.messages)
    writer.endObject()
  }
}
