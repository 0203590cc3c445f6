/*
 * Reads and writes BitmapAdapterFactory for Moshi. The class has no properties, so output is
 * always an empty JSON object, and reading skips every entry before returning a new instance.
 */
package com.zalrozo.util.parse.factory

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BitmapAdapterFactoryJsonAdapter(moshi: Moshi) : JsonAdapter<BitmapAdapterFactory>() {
  /**
   * No names are listed, so selectName returns -1 for every key and each entry is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  public override fun toJson(writer: JsonWriter, value_: BitmapAdapterFactory?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): BitmapAdapterFactory {
    // Input that is not a JSON object makes beginObject throw.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BitmapAdapterFactory()
  }

  public override fun toString(): String =
      buildString(42) { append("GeneratedJsonAdapter(").append("BitmapAdapterFactory").append(')') }
}
