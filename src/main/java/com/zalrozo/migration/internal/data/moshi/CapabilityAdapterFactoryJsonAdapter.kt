/*
 * Serializes CapabilityAdapterFactory, which has no properties, as an empty JSON object, and reads
 * one back by skipping every entry.
 */
package com.zalrozo.migration.internal.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CapabilityAdapterFactoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CapabilityAdapterFactory>() {
  /**
   * With no names in the table, selectName returns -1 for every key, so every entry is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  /**
   * 46 is 21 for GeneratedJsonAdapter( plus 24 for CapabilityAdapterFactory plus 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("CapabilityAdapterFactory").append(')')
  }

  override fun fromJson(reader: JsonReader): CapabilityAdapterFactory {
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CapabilityAdapterFactory()
  }

  override fun toJson(writer: JsonWriter, value: CapabilityAdapterFactory?) {
      if (value == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.endObject()
  }
}
