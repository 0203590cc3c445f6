/*
 * Reads and writes KDTCurrentDetail as a two-key JSON object, mapping current_id and current_size
 * through a String adapter and a primitive Long adapter fetched once from Moshi. Neither property
 * has a default, so the constructor is called directly after the read loop.
 */
package com.zalrozo.migration.internal.data.model

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class KDTCurrentDetailJsonAdapter(moshi: Moshi) : JsonAdapter<KDTCurrentDetail>() {
  /**
   * Position 0 is current_id and 1 is current_size, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("current_id", "current_size")

  private val currentIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "currentId")

  private val currentSizeAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "currentSize")

  /**
   * Capacity 38 is the exact length of the result: 21 prefix characters, 16 for the class name and
   * 1 parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("KDTCurrentDetail").append(')')
  }

  override fun fromJson(reader: JsonReader): KDTCurrentDetail {
    var currentId: String? = null
    var currentSize: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
      }
      0 -> {
        // A JSON null fails immediately; if the key repeats, the last value wins.
        currentId = currentIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentId", "current_id",
            reader)
      }
      1 -> {
        currentSize = currentSizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentSize",
            "current_size", reader)
      }
      }
    }
    reader.endObject()
    // Keys that never appeared surface here as missing-property errors, with current_id checked
    // first.
    return KDTCurrentDetail(
        currentId = currentId ?: throw Util.missingProperty("currentId", "current_id", reader),
        currentSize = currentSize ?: throw Util.missingProperty("currentSize", "current_size", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: KDTCurrentDetail?) {
    // Rejects null unless the adapter is wrapped with nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("current_id")
    currentIdAdapter.toJson(writer, value.currentId)
    writer.name("current_size")
    currentSizeAdapter.toJson(writer, value.currentSize)
    writer.endObject()
  }
}
