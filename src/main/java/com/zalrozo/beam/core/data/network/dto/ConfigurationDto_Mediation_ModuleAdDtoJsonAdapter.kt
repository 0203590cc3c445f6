/*
 * Reads and writes a JSON object holding up to four ad entries, and decodes each one with a single
 * shared adapter for the ad type. fromJson reads the names in any order and matches each one by
 * index against a fixed option table. Any entry that is absent stays null. toJson always writes
 * all four names, including the ones whose value is null.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ConfigurationDto_Mediation_ModuleAdDtoJsonAdapter(moshi: Moshi) :
  JsonAdapter<ConfigurationDto.Mediation.ModuleAdDto>() {
  /**
   * The order of these names sets the indexes 0 to 3 that the when branches in fromJson test, so
   * any reordering here must be matched there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("banner",
      "rewarded",
      "static_interstitial",
      "native")

  /**
   * One instance serves all four fields because they share the same type.
   */
  private val adAdapter: JsonAdapter<ConfigurationDto.Mediation.AdDto> =
      moshi.adapter(ConfigurationDto.Mediation.AdDto::class.java, emptySet(), "banner")

  override fun toString(): String = buildString(60) {
      append("GeneratedJsonAdapter(").append("ConfigurationDto.Mediation.ModuleAdDto").append(')') }

  override fun fromJson(reader: JsonReader): ConfigurationDto.Mediation.ModuleAdDto {
    var banner: ConfigurationDto.Mediation.AdDto? = null
    var rewarded: ConfigurationDto.Mediation.AdDto? = null
    var staticInterstitial: ConfigurationDto.Mediation.AdDto? = null
    var native: ConfigurationDto.Mediation.AdDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> banner = adAdapter.fromJson(reader)
        1 -> rewarded = adAdapter.fromJson(reader)
        2 -> staticInterstitial = adAdapter.fromJson(reader)
        // The JSON name "native" fills the nativeAd property. If a name appears twice, the later
        // value overwrites the earlier one.
        3 -> native = adAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value leaves the reader at the next name, so keys not
          // listed in options do not stop parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ConfigurationDto.Mediation.ModuleAdDto(
        banner = banner,
        rewarded = rewarded,
        staticInterstitial = staticInterstitial,
        nativeAd = native
    )
  }

  override fun toJson(writer: JsonWriter, `value`: ConfigurationDto.Mediation.ModuleAdDto?) {
      value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      writer.beginObject()
    writer.name("banner")
    adAdapter.toJson(writer, value.banner)
    writer.name("rewarded")
    adAdapter.toJson(writer, value.rewarded)
    writer.name("static_interstitial")
    adAdapter.toJson(writer, value.staticInterstitial)
    writer.name("native")
    adAdapter.toJson(writer, value.nativeAd)
    writer.endObject()
  }
}
