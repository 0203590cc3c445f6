/*
 * Converts ConfigurationDto to and from a JSON object with the keys ad_limitations, mediation,
 * notifications, flags and country, and hands each value to a Moshi adapter for its nested type.
 * fromJson reads the keys in any order and uses a bitmask to record whether country was seen. If
 * country was seen, it calls the constructor directly. If not, it calls a constructor found by
 * reflection, which lets ConfigurationDto supply country's default. toJson goes through
 * writeConfiguration, which writes all five keys in a fixed order, and the reflected constructor
 * is kept in a field and reused.
 */
package com.zalrozo.beam.core.data.network.dto

import com.zalrozo.beam.core.data.network.dto.ConfigurationDto.AdLimitations
import com.zalrozo.beam.core.data.network.dto.ConfigurationDto.Country
import com.zalrozo.beam.core.data.network.dto.ConfigurationDto.Experiments
import com.zalrozo.beam.core.data.network.dto.ConfigurationDto.Mediation
import com.zalrozo.beam.core.data.network.dto.ConfigurationDto.Notifications
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader as PacketSender
import com.squareup.moshi.Moshi

@Suppress("warnings")
public class ConfigurationDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ConfigurationDto>() {
  /**
   * The order matters because selectName returns the index of the matched key in this list, and
   * the branches 0 to 4 in fromJson rely on it; inserting a name shifts every later branch. The
   * JSON key flags fills experiments.
   */
  private val options: PacketSender.Options = PacketSender.Options.of("ad_limitations",
      "mediation", "notifications", "flags", "country")

  private val adLimitationsAdapter: JsonAdapter<AdLimitations> =
      moshi.adapter(AdLimitations::class.java, emptySet(), "adLimitations")

  private val mediationAdapter: JsonAdapter<Mediation> = moshi.adapter(Mediation::class.java,
      emptySet(), "mediation")

  private val notificationsAdapter: JsonAdapter<Notifications> =
      moshi.adapter(Notifications::class.java, emptySet(), "notifications")

  private val experimentsAdapter: JsonAdapter<Experiments> =
      moshi.adapter(Experiments::class.java, emptySet(), "experiments")

  private val countryAdapter: JsonAdapter<Country> = moshi.adapter(Country::class.java,
      emptySet(), "country")

  @Volatile
  private var cachedConstructor: Constructor<ConfigurationDto>? = null

  override fun toJson(writer: JsonWriter, value: ConfigurationDto?): Unit {
    writeConfiguration(writer, value)
  }

  override fun fromJson(reader: PacketSender): ConfigurationDto {
    reader.beginObject()
    var adLimitations: AdLimitations? = null
    var mediation: Mediation? = null
    var notifications: Notifications? = null
    var experiments: Experiments? = null
    var country: Country? = null
    // Every bit starts set, and only bit 4 (0x10) is ever cleared; that bit stands for the fifth
    // constructor parameter, country.
    var mask0 = -1
    // Keys that are missing from the JSON leave their variable null, and a repeated key overwrites
    // the earlier value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          adLimitations = adLimitationsAdapter.fromJson(reader)
        }
        1 -> {
          mediation = mediationAdapter.fromJson(reader)
        }
        2 -> {
          notifications = notificationsAdapter.fromJson(reader)
        }
        3 -> {
          experiments = experimentsAdapter.fromJson(reader)
        }
        4 -> {
          country = countryAdapter.fromJson(reader)
          // Clearing bit 4 turns -1 into 0xffffffef (-17). This marks country as supplied even
          // when its JSON value was null.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is true only when the country key was read; otherwise mask0 is still -1.
    if (mask0 == 0xffffffef.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ConfigurationDto(
          adLimitations = adLimitations,
          mediation = mediation,
          notifications = notifications,
          experiments = experiments,
          country = country
      )
    }
    // The extra Int and marker parameters select the constructor Kotlin generates for default
    // arguments. Each set bit in the Int asks for that parameter's default, so a mask of -1 makes
    // ConfigurationDto use its default for country.
    val localConstructor: Constructor<ConfigurationDto> = this.cachedConstructor ?:
        ConfigurationDto::class.java.getDeclaredConstructor(AdLimitations::class.java,
        Mediation::class.java, Notifications::class.java, Experiments::class.java,
        Country::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also {
        this.cachedConstructor = it
      }
    // The trailing null fills the marker parameter.
    return localConstructor.newInstance(
        adLimitations,
        mediation,
        notifications,
        experiments,
        country,
        mask0,
        null
    )
  }

  /**
   * This writes every key, and passes null properties to the nested adapters as they are. A null
   * ConfigurationDto is rejected, so callers that need null support must wrap this adapter in
   * nullSafe().
   */
  public fun writeConfiguration(writer: JsonWriter, value: ConfigurationDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ad_limitations")
    adLimitationsAdapter.toJson(writer, value.adLimitations)
    writer.name("mediation")
    mediationAdapter.toJson(writer, value.mediation)
    writer.name("notifications")
    notificationsAdapter.toJson(writer, value.notifications)
    // experiments is written under flags, the same key fromJson reads it from.
    writer.name("flags")
    experimentsAdapter.toJson(writer, value.experiments)
    writer.name("country")
    countryAdapter.toJson(writer, value.country)
    writer.endObject()
  }

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ConfigurationDto").append(')')
  }
}
