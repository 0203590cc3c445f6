/*
 * Converts RequestDto to and from a JSON object whose only known key is "list", holding the string
 * list. toJson writes that single key through listAdapter. fromJson scans every key, keeps the
 * last "list" value it meets, skips all others, and builds the DTO only after the closing brace.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

public class DataSentDto_RequestDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DataSentDto.RequestDto>() {
  /**
   * selectName returns 0 for "list" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("list")

  private val listAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "data")

  public override fun toJson(writer: JsonWriter, instance: DataSentDto.RequestDto?) {
    if (instance == null) {
      // A null instance is rejected instead of being written as JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    listAdapter.toJson(writer, instance.data)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): DataSentDto.RequestDto {
    // Stays null until "list" is read, so an absent key can be detected after the loop.
    var list_: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for "list" throws here, and a repeated "list" key replaces the earlier
        // value.
        0 -> list_ = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "list",
            reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also skips nested arrays or objects.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"list":["a"],"x":1} the result is RequestDto(["a"]). For {} this throws.
    return DataSentDto.RequestDto(
        data = list_ ?: throw Util.missingProperty("data_", "list", reader)
    )
  }

  public override fun toString(): String = "GeneratedJsonAdapter(DataSentDto.RequestDto)"
}
