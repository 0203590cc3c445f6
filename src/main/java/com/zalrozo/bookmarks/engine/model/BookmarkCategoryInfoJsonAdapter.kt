/*
 * Converts BookmarkCategoryInfo to and from a JSON object with the keys categoryName and
 * timestamp, handing each value to an adapter obtained from the Moshi instance passed in. fromJson
 * streams the object's keys into nullable locals and builds the result only after endObject, so a
 * key that is absent or holds JSON null ends in an exception rather than a default. toJson writes
 * the same two keys in a fixed order and rejects a null value.
 */
package com.zalrozo.bookmarks.engine.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class BookmarkCategoryInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BookmarkCategoryInfo>() {
  /**
   * selectName returns each key's position in this list, 0 for categoryName and 1 for timestamp,
   * so the when branches in fromJson must keep the same order.
   */
  private val options: Options = Options.of("categoryName", "timestamp")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "categoryName")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "timestamp")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("BookmarkCategoryInfo").append(')') }

  override fun fromJson(reader: JsonReader): BookmarkCategoryInfo {
    var categoryName: String? = null
    var timestamp: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> categoryName = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("categoryName", "categoryName", reader)
        1 -> timestamp = this.longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("timestamp", "timestamp", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, nested objects and arrays included, so extra keys
          // in the input are ignored instead of failing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Presence is checked only here, after the loop, so a repeated key keeps its last value:
    // timestamp 5 followed by timestamp 9 yields 9.
    return BookmarkCategoryInfo(
        categoryName = categoryName ?: throw Util.missingProperty("categoryName", "categoryName",
            reader),
        timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: BookmarkCategoryInfo?) {
    if (value_ == null) {
      // A null value is not written as JSON null; a caller that needs that must wrap the adapter
      // with nullSafe, as the message says.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("categoryName")
    this.stringAdapter.toJson(writer, value_.categoryName)
    writer.name("timestamp")
    this.longAdapter.toJson(writer, value_.timestamp)
    writer.endObject()
  }
}
