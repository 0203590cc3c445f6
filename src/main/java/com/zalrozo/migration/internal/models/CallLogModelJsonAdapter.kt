package com.zalrozo.migration.internal.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** Reads and writes CallLogModel as a JSON object; name, cachedNumber and number may be null, the rest are required. */
public class CallLogModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CallLogModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "cachedNumber", "number",
      "dateTimeMillis", "durationMillis", "callType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "dateTimeMillis")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "callType")

  override fun toString(): String = "GeneratedJsonAdapter(CallLogModel)"

  override fun fromJson(reader: JsonReader): CallLogModel {
    var id: String? = null
    var name: String? = null
    var cachedNumber: String? = null
    var number: String? = null
    var dateTimeMillis: Long? = null
    var durationMillis: Long? = null
    var callType: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> cachedNumber = nullableStringAdapter.fromJson(reader)
        3 -> number = nullableStringAdapter.fromJson(reader)
        4 -> dateTimeMillis = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateTimeMillis", "dateTimeMillis", reader)
        5 -> durationMillis = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("durationMillis", "durationMillis", reader)
        6 -> callType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("callType", "callType", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CallLogModel(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name,
        cachedNumber = cachedNumber,
        number = number,
        dateTimeMillis = dateTimeMillis ?: throw Util.missingProperty("dateTimeMillis", "dateTimeMillis", reader),
        durationMillis = durationMillis ?: throw Util.missingProperty("durationMillis", "durationMillis", reader),
        callType = callType ?: throw Util.missingProperty("callType", "callType", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CallLogModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("cachedNumber")
    nullableStringAdapter.toJson(writer, value_.cachedNumber)
    writer.name("number")
    nullableStringAdapter.toJson(writer, value_.number)
    writer.name("dateTimeMillis")
    longAdapter.toJson(writer, value_.dateTimeMillis)
    writer.name("durationMillis")
    longAdapter.toJson(writer, value_.durationMillis)
    writer.name("callType")
    intAdapter.toJson(writer, value_.callType)
    writer.endObject()
  }
}
