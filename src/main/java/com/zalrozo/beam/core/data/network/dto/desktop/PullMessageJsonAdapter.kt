/*
 * Reads and writes PullMessage as a JSON object with required keys messageId and data. fromJson
 * fills locals in any key order and builds the object after the object ends. The data value,
 * nested objects included, is parsed by the MessageData adapter that the Moshi instance supplies.
 * toJson writes both keys in a fixed order.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PullMessageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PullMessage>() {
  /**
   * Index 0 matches messageId and 1 matches data; any other key gives -1 and is skipped along with
   * its value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "messageId",
      "data")

  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "messageId")

  private val messageDataAdapter: JsonAdapter<MessageData> =
      moshi.adapter(MessageData::class.java, emptySet(), "data")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("PullMessage").append(')')
  }

  override fun fromJson(reader: JsonReader): PullMessage {
    var messageId: String? = null
    var messageData: MessageData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> messageId = nullableStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("messageId", "messageId", reader)
        // The whole data value, however deep, is consumed here, which leaves the reader at the
        // next key.
        1 -> messageData = messageDataAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("data_", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If either key is absent this throws, with messageId checked first.
    return PullMessage(
        messageId = messageId ?: throw Util.missingProperty("messageId", "messageId", reader),
        data = messageData ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PullMessage?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("messageId")
    nullableStringAdapter.toJson(writer, value.messageId)
    writer.name("data")
    messageDataAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}
