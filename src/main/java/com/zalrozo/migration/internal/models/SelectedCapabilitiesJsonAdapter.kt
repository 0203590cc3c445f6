/*
 * Reads and writes SelectedCapabilities as a JSON object with one key whose value is an array of
 * CapabilityInfo. The list is handled by an adapter that Moshi supplies for the parameterized List
 * type, so how each element converts depends on Moshi's adapter for CapabilityInfo. The key must
 * appear with a non-null value, and all other keys are skipped.
 */
package com.zalrozo.migration.internal.models

import com.zalrozo.migration.internal.data.model.CapabilityInfo
import com.squareup.moshi.internal.Util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class SelectedCapabilitiesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SelectedCapabilities>() {
  /**
   * Holds the single accepted key, so selectName returns 0 for it and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("")

  /**
   * Types.newParameterizedType keeps the element type, which List::class.java alone would erase.
   */
  private val listOfCapabilityInfoAdapter: JsonAdapter<List<CapabilityInfo>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CapabilityInfo::class.java),
      emptySet(), "capabilityInfo")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("SelectedCapabilities").append(')') }

  override fun fromJson(reader: JsonReader): SelectedCapabilities {
    var capabilityInfo: List<CapabilityInfo>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for the list is rejected here rather than stored.
        0 -> capabilityInfo = listOfCapabilityInfoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("capabilityInfo", "", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, capabilityInfo is still null and a missing-property
    // JsonDataException is thrown.
    return SelectedCapabilities(
        capabilityInfo = capabilityInfo ?: throw Util.missingProperty("capabilityInfo", "", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SelectedCapabilities?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("")
    listOfCapabilityInfoAdapter.toJson(writer, value_.capabilityInfo)
    writer.endObject()
  }
}
