/*
 * Reads and writes CompletionStats as a JSON object whose keys total, success and failed each hold
 * a required integer. fromJson scans the object's keys once and collects the values in nullable
 * locals. It builds the object only after the closing brace, so a key that never appeared fails
 * there with the reader's path. toJson writes the three keys in a fixed order through one int
 * adapter, which all three fields share.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CompletionStatsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CompletionStats>() {
  /**
   * selectName returns the index of a matched name in this list, so branches 0, 1 and 2 in
   * fromJson depend on this order; any other name yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("total", "success",
      "failed")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
      emptySet(), "total")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("CompletionStats").append(')')
  }

  override fun fromJson(reader: JsonReader): CompletionStats {
    var total: Int? = null
    var success: Int? = null
    var failed: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats, each occurrence is read and the last one wins.
      when (reader.selectName(options)) {
        0 -> total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
            reader)
        1 -> success = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        2 -> failed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("failed", "failed",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CompletionStats(
        total = total ?: throw Util.missingProperty("total", "total", reader),
        success = success ?: throw Util.missingProperty("success", "success", reader),
        failed = failed ?: throw Util.missingProperty("failed", "failed", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CompletionStats?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("total")
    intAdapter.toJson(writer, value.total)
    writer.name("success")
    intAdapter.toJson(writer, value.success)
    writer.name("failed")
    intAdapter.toJson(writer, value.failed)
    writer.endObject()
  }
}
