/*
 * Converts KDTDataDetails to and from a JSON object with keys detailId and current_size, skipping
 * any other keys on read. Both properties are required, so reading ends in a direct constructor
 * call, and writing always emits both keys.
 */
package com.zalrozo.migration.internal.data.model

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class KDTDataDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<KDTDataDetails>() {
  /**
   * Indices 0 and 1 feed the when branches, so any reordering here needs matching changes there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("detailId", "current_size")

  private val detailIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "detailId")

  private val currentSizeAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "currentSize")

  /**
   * Capacity 36 equals 21 prefix characters plus 14 for KDTDataDetails plus the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("KDTDataDetails").append(')')
  }

  override fun fromJson(reader: JsonReader): KDTDataDetails {
    var detailId: String? = null
    var currentSize: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        // skipValue consumes nested objects and arrays too, so unknown keys with complex values
        // are passed over whole.
        reader.skipValue()
      }
      0 -> {
        detailId = detailIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("detailId", "detailId", reader)
      }
      1 -> {
        // A null current_size is an unexpected-null error rather than being treated as absent.
        currentSize = currentSizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentSize",
            "current_size", reader)
      }
      }
    }
    reader.endObject()
    // For example, {"detailId":"a"} gets through the loop but fails here because current_size is
    // missing.
    return KDTDataDetails(
        detailId = detailId ?: throw Util.missingProperty("detailId", "detailId", reader),
        currentSize = currentSize ?: throw Util.missingProperty("currentSize", "current_size", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: KDTDataDetails?) {
    // Null input throws at once instead of writing a JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("detailId")
    detailIdAdapter.toJson(writer, value.detailId)
    writer.name("current_size")
    currentSizeAdapter.toJson(writer, value.currentSize)
    writer.endObject()
  }
}
