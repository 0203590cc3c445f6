/*
 * Converts an SMSModel to and from a JSON object whose six keys all hold strings. fromJson reads
 * keys in any order into local nullable slots. An explicit JSON null is rejected as soon as it is
 * read, while a missing key is reported only after the object closes, so every property must be
 * present and non-null. toJson writes the same six keys in a fixed order, and one string adapter,
 * obtained from the Moshi instance at construction, handles every value.
 */
package com.zalrozo.migration.internal.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SMSModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SMSModel>() {
  /**
   * The key order fixes the index that selectName returns: 0 is _id through 5 is type, matching
   * the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("_id", "address", "body",
      "read", "date", "type")

  /**
   * A single adapter serves all six properties, because each one is a non-null String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "_id")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("SMSModel").append(')') }

  override fun fromJson(reader: JsonReader): SMSModel {
    var _id: String? = null
    var address: String? = null
    var body: String? = null
    var read: String? = null
    var date: String? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives -1 for an unrecognized key. A key that appears twice simply overwrites
      // the value read earlier.
      when (reader.selectName(options)) {
        // A present key with a null value fails here with a JsonDataException that names the
        // property and the reader's path.
        0 -> _id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_id", "_id", reader)
        1 -> address = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("address", "address", reader)
        2 -> body = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body", "body", reader)
        3 -> read = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("read", "read", reader)
        4 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
        5 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A slot that is still null means its key never appeared. The first such property, in
    // declaration order, throws a missing-property JsonDataException.
    return SMSModel(
        _id = _id ?: throw Util.missingProperty("_id", "_id", reader),
        address = address ?: throw Util.missingProperty("address", "address", reader),
        body = body ?: throw Util.missingProperty("body", "body", reader),
        read = read ?: throw Util.missingProperty("read", "read", reader),
        date = date ?: throw Util.missingProperty("date", "date", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SMSModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options list, whatever order they had in the
    // parsed input.
    writer.beginObject()
    writer.name("_id")
    stringAdapter.toJson(writer, value_._id)
    writer.name("address")
    stringAdapter.toJson(writer, value_.address)
    writer.name("body")
    stringAdapter.toJson(writer, value_.body)
    writer.name("read")
    stringAdapter.toJson(writer, value_.read)
    writer.name("date")
    stringAdapter.toJson(writer, value_.date)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
