/*
 * Converts ResponseDto to and from a JSON object with the keys "statusCode" and "message". toJson
 * writes both keys in that order. fromJson reads them in any order and skips unknown keys. It
 * requires statusCode but lets message stay null.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

public class DataSentDto_ResponseDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DataSentDto.ResponseDto>() {
  /**
   * selectName maps "statusCode" to 0, "message" to 1 and any other key to -1, which matches the
   * branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("statusCode", "message")

  private val statusCodeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "statusCode")

  private val messageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  public override fun toJson(writer: JsonWriter, instance: DataSentDto.ResponseDto?) {
    if (instance == null) {
      // A null instance throws rather than being written.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("statusCode")
    statusCodeAdapter.toJson(writer, instance.statusCode)
    writer.name("message")
    // message may be null and is passed to messageAdapter unchanged.
    messageAdapter.toJson(writer, instance.message)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): DataSentDto.ResponseDto {
    // The null start value means "not read yet". Only statusCode is checked for this after the
    // loop.
    var statusCode: Int? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws, since the Kotlin property is a non-null Int.
        0 -> statusCode = statusCodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "statusCode", "statusCode", reader)
        // There is no null check, so a JSON null and an absent key both leave message null.
        1 -> message = messageAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"statusCode":200} the result is ResponseDto(200, null). For {"message":"ok"} this
    // throws, because statusCode was never read.
    return DataSentDto.ResponseDto(
        statusCode = statusCode ?: throw Util.missingProperty("statusCode", "statusCode", reader),
        message = message
    )
  }

  public override fun toString(): String = "GeneratedJsonAdapter(DataSentDto.ResponseDto)"
}
