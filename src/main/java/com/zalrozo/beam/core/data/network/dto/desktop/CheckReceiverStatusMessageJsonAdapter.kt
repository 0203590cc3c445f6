/*
 * Reads and writes CheckReceiverStatusMessage as a JSON object with keys ipAddress and port.
 * toJson always writes both keys in that order. fromJson accepts the keys in any order, stores
 * them in nullable locals and skips unknown keys. It builds the message only after endObject, so a
 * missing or null field makes the whole read fail.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckReceiverStatusMessageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CheckReceiverStatusMessage>() {
  /**
   * The order of these names sets the indices in fromJson: ipAddress is 0 and port is 1. This list
   * and the when branches must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ipAddress", "port")

  /**
   * The third argument only labels errors if no adapter can be found. It does not affect which
   * JSON key is read.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ipAddress")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "port")

  public override fun toJson(writer: JsonWriter, value_: CheckReceiverStatusMessage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ipAddress")
    stringAdapter.toJson(writer, value_.ipAddress)
    writer.name("port")
    intAdapter.toJson(writer, value_.port)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): CheckReceiverStatusMessage {
    var ipAddress: String? = null
    var port: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> ipAddress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ipAddress",
            "ipAddress", reader)
        // A repeated key overwrites the earlier value, so {"port":1,"port":2} gives port 2.
        1 -> port = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("port", "port", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CheckReceiverStatusMessage(
        ipAddress = ipAddress ?: throw Util.missingProperty("ipAddress", "ipAddress", reader),
        port = port ?: throw Util.missingProperty("port", "port", reader)
    )
  }

  public override fun toString(): String = "GeneratedJsonAdapter(${"CheckReceiverStatusMessage"})"
}
