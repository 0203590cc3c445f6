/*
 * Maps ConnectionReceiverDto.CodeAlreadyUsed to and from a JSON object with two required keys:
 * success, an integer stored as status, and des, a string stored as description. fromJson loops
 * over the keys and routes each one through the option table to the matching adapter. It skips
 * unknown keys and checks for missing ones only after the object closes. toJson writes success,
 * then des.
 */
package com.zalrozo.data.transfer.data.model

import com.zalrozo.data.transfer.data.model.ConnectionReceiverDto.CodeAlreadyUsed
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ConnectionReceiverDto_CodeAlreadyUsedJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CodeAlreadyUsed>() {
  /**
   * Index 0 is success and 1 is des; the when branches in fromJson rely on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "des")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
      emptySet(), "status")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "description")

  override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("ConnectionReceiverDto.CodeAlreadyUsed").append(')')
  }

  override fun fromJson(reader: JsonReader): CodeAlreadyUsed {
    var status: Int? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Errors name both the Kotlin property and the JSON key, here status and success, since
        // they differ.
        0 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "success",
            reader)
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
    // If both keys are absent, only status is reported, because the first missing check throws.
    return CodeAlreadyUsed(
        status = status ?: throw Util.missingProperty("status", "success", reader),
        description = description ?: throw Util.missingProperty("description", "des", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CodeAlreadyUsed?) {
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
