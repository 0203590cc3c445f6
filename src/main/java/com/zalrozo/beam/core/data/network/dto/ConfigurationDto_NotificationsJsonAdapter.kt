/*
 * Converts a notifications settings object with a single optional float field to and from JSON. A
 * missing key and an explicit JSON null both leave the field null, and every other key is skipped.
 * On write the key is always emitted, even when its value is null.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ConfigurationDto_NotificationsJsonAdapter(moshi: Moshi) : JsonAdapter<ConfigurationDto.Notifications>() {
  private val options: JsonReader.Options = JsonReader.Options.of("intervalMultiplier")

  /**
   * The boxed Float type lets the adapter yield null for the field instead of needing a primitive
   * float.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "intervalMultiplier")

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("ConfigurationDto.Notifications").append(')') }

  override fun fromJson(reader: JsonReader): ConfigurationDto.Notifications {
    var intervalMultiplier: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON number such as 1.5 becomes 1.5f. A repeated key replaces the earlier value.
        0 -> intervalMultiplier = nullableFloatAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ConfigurationDto.Notifications(
        intervalMultiplier = intervalMultiplier
    )
  }

  override fun toJson(writer: JsonWriter, `value`: ConfigurationDto.Notifications?) {
      value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      writer.beginObject()
    writer.name("intervalMultiplier")
    nullableFloatAdapter.toJson(writer, value.intervalMultiplier)
    writer.endObject()
  }
}
