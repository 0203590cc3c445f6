/*
 * Parses and emits ConnectionReceiverDto.Success as a JSON object of five required keys: the
 * integer success and the strings des, id, name and platform, where des fills description.
 * fromJson walks the keys once and drops unknown ones. Each matched key goes to the int adapter or
 * to the single string adapter shared by the four string fields. Only after the object closes are
 * absent keys reported, checked in constructor order. toJson emits the five keys in the same order
 * as the option table.
 */
package com.zalrozo.data.transfer.data.model

import com.zalrozo.data.transfer.data.model.ConnectionReceiverDto.Success
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ConnectionReceiverDto_SuccessJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Success>() {
  /**
   * Positions 0 to 4 here match the branches in fromJson; inserting a name shifts every later
   * index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "des", "id", "name",
      "platform")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
      emptySet(), "success")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "description")

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("ConnectionReceiverDto.Success").append(')')
  }

  override fun fromJson(reader: JsonReader): Success {
    var success: Int? = null
    var description: String? = null
    var id: String? = null
    var name: String? = null
    var platform: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may come in any order, for example platform before success, since each one is matched
      // by name.
      when (reader.selectName(options)) {
        0 -> success = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success",
            reader)
        1 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
            "des", reader)
        2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        4 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
            "platform", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If both id and platform are missing, only id is reported, as the checks run top to bottom
    // and the first one throws.
    return Success(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        description = description ?: throw Util.missingProperty("description", "des", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        platform = platform ?: throw Util.missingProperty("platform", "platform", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Success?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    intAdapter.toJson(writer, value.success)
    writer.name("des")
    stringAdapter.toJson(writer, value.description)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("platform")
    stringAdapter.toJson(writer, value.platform)
    writer.endObject()
  }
}
