/*
 * Reads and writes ShareActivationCodeWithDesktopDto as a JSON object with one required key,
 * status. fromJson skips every other key and builds the object once the object closes; toJson
 * writes only status.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ShareActivationCodeWithDesktopDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ShareActivationCodeWithDesktopDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status")

  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "status")

  /**
   * Capacity 55 matches the length of the text built below: 21 + 33 + 1 characters.
   */
  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("ShareActivationCodeWithDesktopDto").append(')')
  }

  override fun fromJson(reader: JsonReader): ShareActivationCodeWithDesktopDto {
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null status throws at once with the reader's path, and a repeated status key keeps the
        // last value.
        0 -> status = nullableStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("status", "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If status never appeared, for instance in {}, the error is raised here after endObject.
    return ShareActivationCodeWithDesktopDto(
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ShareActivationCodeWithDesktopDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}
