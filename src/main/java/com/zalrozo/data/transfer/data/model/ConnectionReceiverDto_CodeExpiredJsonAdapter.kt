/*
 * Converts ConnectionReceiverDto.CodeExpired to and from JSON, mapping the key success to the
 * integer status and des to the string description, both required. Parsing fills one nullable
 * local per key while walking the object and ignores unrecognised keys along with their values.
 * After endObject, any local that is still null becomes a missing-property error. Serialising
 * writes the two keys, success first.
 */
package com.zalrozo.data.transfer.data.model

import com.zalrozo.data.transfer.data.model.ConnectionReceiverDto.CodeExpired
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ConnectionReceiverDto_CodeExpiredJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CodeExpired>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "des")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
      emptySet(), "status")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "description")

  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("ConnectionReceiverDto.CodeExpired").append(')')
  }

  override fun fromJson(reader: JsonReader): CodeExpired {
    var status: Int? = null
    var description: String? = null
    reader.beginObject()
    // For input such as {"success": 3, "extra": 1, "des": "x"}, extra is skipped and the result is
    // CodeExpired(status = 3, description = "x").
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "success",
            reader)
        // A JSON null for des is rejected here rather than left for the missing check, so null and
        // absence give different errors.
        1 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
            "des", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CodeExpired(
        status = status ?: throw Util.missingProperty("status", "success", reader),
        description = description ?: throw Util.missingProperty("description", "des", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CodeExpired?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    intAdapter.toJson(writer, value.status)
    writer.name("des")
    stringAdapter.toJson(writer, value.description)
    writer.endObject()
  }
}
