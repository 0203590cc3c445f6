/*
 * Converts DeviceSoftware to and from a JSON object with two required string keys, os and
 * osVersion. fromJson accepts them in any order and skips any other key, while toJson writes os
 * and then osVersion.
 */
package com.zalrozo.migration.internal.data.model

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DeviceSoftwareJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DeviceSoftware>() {
  private val options: JsonReader.Options = JsonReader.Options.of("os", "osVersion")

  /**
   * One String adapter reads both keys; the null checks below make both required.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "os")

  override fun fromJson(reader: JsonReader): DeviceSoftware {
    var os: String? = null
    var osVersion: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for either key fails here, before the rest of the object is read.
        0 -> os = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("os", "os", reader)
        1 -> osVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osVersion",
            "osVersion", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If both keys are missing, os is the one reported.
    return DeviceSoftware(
        os = os ?: throw Util.missingProperty("os", "os", reader),
        osVersion = osVersion ?: throw Util.missingProperty("osVersion", "osVersion", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: DeviceSoftware?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("os")
    stringAdapter.toJson(writer, value.os)
    writer.name("osVersion")
    stringAdapter.toJson(writer, value.osVersion)
    writer.endObject()
  }

  /**
   * 36 = 21 for the prefix + 14 for DeviceSoftware + 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("DeviceSoftware").append(')')
  }
}
