/*
 * Reads and writes SendHashesToDesktopDto as a JSON object with required keys status and
 * responseArray, the latter mapping to the hashes property. fromJson collects both in any order
 * and builds the object after the object ends. toJson writes them back under the same JSON names
 * in a fixed order.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SendHashesToDesktopDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SendHashesToDesktopDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "status",
      "responseArray")

  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "status")

  /**
   * Reads the responseArray value, so for ["a1","b2"] hashes becomes the list [a1, b2].
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "hashes")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("SendHashesToDesktopDto").append(')')
  }

  override fun fromJson(reader: JsonReader): SendHashesToDesktopDto {
    var status: String? = null
    var hashes: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = nullableStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("status", "status", reader)
        // Null errors give both the property name hashes and the JSON key responseArray.
        1 -> hashes = listOfStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("hashes", "responseArray", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key throws here: {"responseArray":[]} fails on status, while the empty array
    // itself is accepted.
    return SendHashesToDesktopDto(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        hashes = hashes ?: throw Util.missingProperty("hashes", "responseArray", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SendHashesToDesktopDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("responseArray")
    listOfStringAdapter.toJson(writer, value.hashes)
    writer.endObject()
  }
}
