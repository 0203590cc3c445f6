/*
 * Converts BookmarkItem to and from a flat JSON object with seven keys, reusing one adapter per
 * value type: String for four keys, Long for two and Boolean for one. fromJson collects the values
 * into nullable locals in whatever order the keys arrive, skips unknown keys, and only after the
 * object closes requires that all seven were seen. A JSON null for any key fails at once, while a
 * missing key fails at construction. toJson writes the keys in declaration order, whatever order
 * they had in the input.
 */
package com.zalrozo.bookmarks.engine.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class BookmarkItemJsonAdapter(moshi: Moshi) : JsonAdapter<BookmarkItem>() {
  /**
   * Positions here are the indices 0 to 6 that selectName returns and the when branches in
   * fromJson match on; reordering one list without the other would put values in the wrong
   * properties.
   */
  private val options: Options = Options.of("id", "name", "link", "createdAt", "updatedAt", "edited",
      "categoryId")

  /**
   * This one adapter reads and writes id, name, link and categoryId, even though it is looked up
   * under the name id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "id")

  /**
   * Shared by createdAt and updatedAt.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "createdAt")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "edited")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("BookmarkItem").append(')') }

  override fun fromJson(reader: JsonReader): BookmarkItem {
    var id: String? = null
    var name: String? = null
    var link: String? = null
    var createdAt: Long? = null
    var updatedAt: Long? = null
    var edited: Boolean? = null
    var categoryId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The branches write fields by index; a repeated key overwrites the earlier value instead of
      // failing.
      when (reader.selectName(this.options)) {
        0 -> id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> link = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link",
            reader)
        3 -> createdAt = this.longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("createdAt", "createdAt", reader)
        4 -> updatedAt = this.longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("updatedAt", "updatedAt", reader)
        5 -> edited = this.booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("edited", "edited", reader)
        6 -> categoryId = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("categoryId", "categoryId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in argument order, so an object lacking both link and edited
    // reports link, and nothing is built until every key has been found.
    return BookmarkItem(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        link = link ?: throw Util.missingProperty("link", "link", reader),
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
        updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt", "updatedAt", reader),
        edited = edited ?: throw Util.missingProperty("edited", "edited", reader),
        categoryId = categoryId ?: throw Util.missingProperty("categoryId", "categoryId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: BookmarkItem?) {
    if (value_ == null) {
      // A null item is refused rather than written as JSON null; the nullSafe wrapper named in the
      // message writes null instead.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Key order is fixed: id, name, link, createdAt, updatedAt, edited, categoryId.
    writer.beginObject()
    writer.name("id")
    this.stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    this.stringAdapter.toJson(writer, value_.name)
    writer.name("link")
    this.stringAdapter.toJson(writer, value_.link)
    writer.name("createdAt")
    this.longAdapter.toJson(writer, value_.createdAt)
    writer.name("updatedAt")
    this.longAdapter.toJson(writer, value_.updatedAt)
    writer.name("edited")
    this.booleanAdapter.toJson(writer, value_.edited)
    writer.name("categoryId")
    this.stringAdapter.toJson(writer, value_.categoryId)
    writer.endObject()
  }
}
