/*
 * Converts one MMS part between a JSON object with short keys such as "ct", "chset" and "cid" and
 * an MMSModel.MMSPart. fromJson walks the object key by key, routes each value to a Long,
 * required-String or nullable-String adapter, and builds the part only after the object closes.
 * toJson writes the same thirteen keys in the same order, so its output reads back through
 * fromJson. All three adapters are fetched from Moshi once at construction and shared by both
 * directions.
 */
package com.zalrozo.migration.internal.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MMSModel_MMSPartJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MMSModel.MMSPart>() {
  /**
   * The position of each name is the index selectName returns, so the numbered branches in
   * fromJson must follow this exact order; inserting or moving a key means renumbering them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "seq", "ct", "name",
      "chset", "cd", "fn", "cid", "cl", "ctt_s", "ctt_t", "_data", "text")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "seq")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * Capacity 38 is exactly the length of "GeneratedJsonAdapter(MMSModel.MMSPart)": 21 + 16 + 1.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("MMSModel.MMSPart").append(')') }

  override fun fromJson(reader: JsonReader): MMSModel.MMSPart {
    var id: Long? = null
    var seq: String? = null
    var contentType: String? = null
    var name: String? = null
    var charset: String? = null
    var contentDisposition: String? = null
    var fileName: String? = null
    var contentId: String? = null
    var contentLocation: String? = null
    var ctStart: String? = null
    var ctType: String? = null
    var data: String? = null
    var text: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Required keys (id, seq, ct, cid) throw at once when present with an explicit JSON null;
        // a required key that is absent is caught after the loop instead. A repeated key
        // overwrites its earlier value.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> seq = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seq", "seq", reader)
        2 -> contentType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentType", "ct",
            reader)
        3 -> name = nullableStringAdapter.fromJson(reader)
        4 -> charset = nullableStringAdapter.fromJson(reader)
        5 -> contentDisposition = nullableStringAdapter.fromJson(reader)
        6 -> fileName = nullableStringAdapter.fromJson(reader)
        7 -> contentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentId", "cid", reader)
        8 -> contentLocation = nullableStringAdapter.fromJson(reader)
        9 -> ctStart = nullableStringAdapter.fromJson(reader)
        10 -> ctType = nullableStringAdapter.fromJson(reader)
        11 -> data = nullableStringAdapter.fromJson(reader)
        12 -> text = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be consumed after skipName, or the next selectName would land on this
          // value instead of a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Optional fields missing from the JSON stay null, while a missing required field throws via
    // missingProperty naming both the property and its JSON key, for example ("contentType",
    // "ct").
    return MMSModel.MMSPart(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        seq = seq ?: throw Util.missingProperty("seq", "seq", reader),
        contentType = contentType ?: throw Util.missingProperty("contentType", "ct", reader),
        name = name,
        charset = charset,
        contentDisposition = contentDisposition,
        fileName = fileName,
        contentId = contentId ?: throw Util.missingProperty("contentId", "cid", reader),
        contentLocation = contentLocation,
        ctStart = ctStart,
        ctType = ctType,
        _data = data,
        text = text
        )
  }

  override fun toJson(writer: JsonWriter, value_: MMSModel.MMSPart?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("seq")
    stringAdapter.toJson(writer, value_.seq)
    writer.name("ct")
    stringAdapter.toJson(writer, value_.contentType)
    writer.name("name")
    // Each key is written even when its value is null; whether a null pair actually appears
    // depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("chset")
    nullableStringAdapter.toJson(writer, value_.charset)
    writer.name("cd")
    nullableStringAdapter.toJson(writer, value_.contentDisposition)
    writer.name("fn")
    nullableStringAdapter.toJson(writer, value_.fileName)
    writer.name("cid")
    stringAdapter.toJson(writer, value_.contentId)
    writer.name("cl")
    nullableStringAdapter.toJson(writer, value_.contentLocation)
    writer.name("ctt_s")
    nullableStringAdapter.toJson(writer, value_.ctStart)
    writer.name("ctt_t")
    nullableStringAdapter.toJson(writer, value_.ctType)
    writer.name("_data")
    nullableStringAdapter.toJson(writer, value_._data)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.endObject()
  }
}
