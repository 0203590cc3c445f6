/*
 * Reads and writes ConfigurationDto.AdLimitations as a JSON object with action (Int), cache_ad
 * (Boolean) and time (Long). Every property is required. fromJson fails as soon as it reads a key
 * whose value is null, fails on a missing key when it builds the result, and skips keys it does
 * not know. writeAdLimitations writes all three keys in the same fixed order.
 */
package com.zalrozo.beam.core.data.network.dto

import com.zalrozo.beam.core.data.network.dto.ConfigurationDto.AdLimitations
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader as PacketSender
import com.squareup.moshi.Moshi

@Suppress("warnings")
public class ConfigurationDto_AdLimitationsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdLimitations>() {
  /**
   * The indices 0, 1 and 2 that selectName returns for these names are the branch numbers in
   * fromJson, and cache_ad fills cacheAd.
   */
  private val options: PacketSender.Options = PacketSender.Options.of("action", "cache_ad",
      "time")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "action")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "cacheAd")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "time")

  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("ConfigurationDto.AdLimitations").append(')')
  }

  override fun toJson(writer: JsonWriter, value: AdLimitations?): Unit {
    writeAdLimitations(writer, value)
  }

  override fun fromJson(reader: PacketSender): AdLimitations {
    reader.beginObject()
    var action: Int? = null
    var cacheAd: Boolean? = null
    var time: Long? = null
    // A key that appears twice overwrites the earlier value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          action = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action", "action",
              reader)
        }
        1 -> {
          cacheAd = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cacheAd",
              "cache_ad", reader)
        }
        2 -> {
          time = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time",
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
    // Missing keys are checked only here, after the whole object has been read. The arguments are
    // evaluated in order, so an object with only time fails on action first.
    return AdLimitations(
        action = action ?: throw Util.missingProperty("action", "action", reader),
        cacheAd = cacheAd ?: throw Util.missingProperty("cacheAd", "cache_ad", reader),
        time = time ?: throw Util.missingProperty("time", "time", reader)
    )
  }

  /**
   * A null AdLimitations is rejected here. The three properties are written through the Int,
   * Boolean and Long adapters in the options order.
   */
  public fun writeAdLimitations(writer: JsonWriter, value: AdLimitations?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    intAdapter.toJson(writer, value.action)
    writer.name("cache_ad")
    booleanAdapter.toJson(writer, value.cacheAd)
    writer.name("time")
    longAdapter.toJson(writer, value.time)
    writer.endObject()
  }
}
