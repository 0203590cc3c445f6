/*
 * Parses and writes ContentDto, in which both fields are required. Each field is read into a
 * nullable local so that a key which never appeared can be told apart from one given as JSON null.
 * An explicit null fails at once with unexpectedNull. A missing key fails after the object ends,
 * with missingProperty.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ContentDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ContentDto>() {
  /**
   * Index 0 is success and index 1 is description, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success",
      "description")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "success")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "description")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ContentDto").append(')') }

  override fun fromJson(reader: JsonReader): ContentDto {
    var success: Int? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          success = intAdapter.fromJson(reader)
          // Rejects an explicit null at this point, so the error names the offending key rather
          // than reporting it as missing.
          if (success == null) {
            throw Util.unexpectedNull("success", "success", reader)
          }
        }
        1 -> {
          description = stringAdapter.fromJson(reader)
          if (description == null) {
            throw Util.unexpectedNull("description", "description", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"success":1} alone throws missingProperty for description.
    // {"success":1,"description":"ok","extra":2} yields ContentDto(1, "ok"), with extra skipped.
    return ContentDto(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        description = description ?: throw Util.missingProperty("description", "description", reader)
    )
  }

  override fun toJson(writer: JsonWriter, `value`: ContentDto?) {
      value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      writer.beginObject()
    writer.name("success")
    intAdapter.toJson(writer, value.success)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.endObject()
  }
}
