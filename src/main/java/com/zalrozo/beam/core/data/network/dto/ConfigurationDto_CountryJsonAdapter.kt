/*
 * Maps ConfigurationDto.Country to and from a JSON object with the string keys code and tier,
 * where code fills isoCode. Both keys are required and must not be null, and any other key is
 * skipped. One String adapter serves both properties, for reading and for writing.
 */
package com.zalrozo.beam.core.data.network.dto

import com.zalrozo.beam.core.data.network.dto.ConfigurationDto.Country
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader as PacketSender
import com.squareup.moshi.Moshi

@Suppress("warnings")
public class ConfigurationDto_CountryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Country>() {
  /**
   * selectName returns 0 for code and 1 for tier, which are the branch numbers below.
   */
  private val options: PacketSender.Options = PacketSender.Options.of("code", "tier")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "isoCode")

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("ConfigurationDto.Country").append(')')
  }

  override fun toJson(writer: JsonWriter, value: Country?): Unit {
    writeCountry(writer, value)
  }

  override fun fromJson(reader: PacketSender): Country {
    reader.beginObject()
    var isoCode: String? = null
    var tier: String? = null
    // A repeated key overwrites the earlier value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          isoCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isoCode", "code",
              reader)
        }
        1 -> {
          tier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tier", "tier",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each absent key throws here. For example, an object with only tier fails on isoCode, and the
    // error reports it under its JSON name, code.
    return Country(
        isoCode = isoCode ?: throw Util.missingProperty("isoCode", "code", reader),
        tier = tier ?: throw Util.missingProperty("tier", "tier", reader)
    )
  }

  /**
   * Both keys are written every time, with code first.
   */
  public fun writeCountry(writer: JsonWriter, value: Country?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value.isoCode)
    writer.name("tier")
    stringAdapter.toJson(writer, value.tier)
    writer.endObject()
  }
}
