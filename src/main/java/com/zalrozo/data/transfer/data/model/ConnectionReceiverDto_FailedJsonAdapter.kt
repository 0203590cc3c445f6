/*
 * Handles ConnectionReceiverDto.Failed as a JSON object whose only recognised key, success,
 * carries the required integer status. Every other key is skipped with its value, so an object
 * that also holds des, id or other keys still parses as Failed. toJson writes only that one key.
 */
package com.zalrozo.data.transfer.data.model

import com.zalrozo.data.transfer.data.model.ConnectionReceiverDto.Failed
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ConnectionReceiverDto_FailedJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Failed>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
      emptySet(), "status")

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("ConnectionReceiverDto.Failed").append(')')
  }

  override fun fromJson(reader: JsonReader): Failed {
    var status: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If success appears more than once, the last value is kept.
        0 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "success",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object with no success key, including {}, fails here with a missing-property error.
    return Failed(
        status = status ?: throw Util.missingProperty("status", "success", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Failed?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    intAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}
