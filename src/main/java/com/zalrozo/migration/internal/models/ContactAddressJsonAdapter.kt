/*
 * Converts ContactAddress to and from JSON with Moshi, sharing one String adapter for all seven
 * fields. fromJson reads keys in any order into nullable locals and builds the address only after
 * endObject. toJson writes the seven keys in a fixed order, with state under _state.
 */
package com.zalrozo.migration.internal.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ContactAddressJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ContactAddress>() {
  /**
   * Index order must match the when branches in fromJson; index 3 is _state, so reordering one
   * without the other puts values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "type", 
      "street", 
      "city", 
      "_state", 
      "zip", 
      "country", 
      "countryCode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

  public override fun fromJson(reader: JsonReader): ContactAddress {
    reader.beginObject()
    var type: String? = null
    var street: String? = null
    var city: String? = null
    var state: String? = null
    var zip: String? = null
    var country: String? = null
    var countryCode: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // selectName gives -1 for a key not in options; skipping the name and then its whole
          // value ignores extra keys instead of failing.
          reader.skipName()
          reader.skipValue()
        }
        // A key present with a JSON null fails here at once, e.g. {"zip": null}, before the
        // missing-key checks.
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
            "type", reader)
        1 -> street = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("street", "street", reader)
        2 -> city = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city", "city", reader)
        3 -> state = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "_state", reader)
        4 -> zip = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zip", "zip", reader)
        5 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country", "country", reader)
        6 -> countryCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countryCode",
            "countryCode", reader)
        else -> {
        }
      }
    }
    reader.endObject()
    // A field still null was never seen, so the first missing one in this order throws
    // missingProperty; a repeated key keeps its last value.
    return ContactAddress(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        street = street ?: throw Util.missingProperty("street", "street", reader),
        city = city ?: throw Util.missingProperty("city", "city", reader),
        state = state ?: throw Util.missingProperty("state", "_state", reader),
        zip = zip ?: throw Util.missingProperty("zip", "zip", reader),
        country = country ?: throw Util.missingProperty("country", "country", reader),
        countryCode = countryCode ?: throw Util.missingProperty("countryCode", "countryCode", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: ContactAddress?) {
    // Null is refused rather than written as JSON null; wrapping with nullSafe() handles that
    // case.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("street")
    stringAdapter.toJson(writer, value.street)
    writer.name("city")
    stringAdapter.toJson(writer, value.city)
    writer.name("_state")
    stringAdapter.toJson(writer, value.state)
    writer.name("zip")
    stringAdapter.toJson(writer, value.zip)
    writer.name("country")
    stringAdapter.toJson(writer, value.country)
    writer.name("countryCode")
    stringAdapter.toJson(writer, value.countryCode)
    writer.endObject()
  }

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ContactAddress").append(')')
    }
}
