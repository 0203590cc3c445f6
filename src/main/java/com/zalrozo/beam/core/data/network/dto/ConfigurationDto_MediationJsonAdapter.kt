/*
 * Converts ConfigurationDto.Mediation to and from a JSON object with eight optional keys, each
 * holding an object that one shared ModuleAdDto adapter reads and writes. fromJson fills the
 * matching property for each known key, skips other keys and leaves absent keys null. The JSON key
 * default fills defaultModule. writeMediation writes all eight keys in the same order as the
 * options list.
 */
package com.zalrozo.beam.core.data.network.dto

import com.zalrozo.beam.core.data.network.dto.ConfigurationDto.Mediation
import com.zalrozo.beam.core.data.network.dto.ConfigurationDto.Mediation.ModuleAdDto
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader as PacketSender
import com.squareup.moshi.Moshi

@Suppress("warnings")
public class ConfigurationDto_MediationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Mediation>() {
  /**
   * selectName's index into this list is the branch number in fromJson, so inserting a name shifts
   * every later branch. contacts, bookmark and battery are the JSON spellings used here.
   */
  private val options: PacketSender.Options = PacketSender.Options.of("clone", "share", "storage",
      "contacts", "bookmark", "network", "battery", "default")

  /**
   * This adapter is looked up once for ModuleAdDto and used for all eight properties.
   */
  private val moduleAdDtoAdapter: JsonAdapter<ModuleAdDto> =
      moshi.adapter(ModuleAdDto::class.java, emptySet(), "clone")

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ConfigurationDto.Mediation").append(')')
  }

  override fun toJson(writer: JsonWriter, value: Mediation?): Unit {
    writeMediation(writer, value)
  }

  override fun fromJson(reader: PacketSender): Mediation {
    reader.beginObject()
    var clone: ModuleAdDto? = null
    var share: ModuleAdDto? = null
    var storage: ModuleAdDto? = null
    var contacts: ModuleAdDto? = null
    var bookmark: ModuleAdDto? = null
    var network: ModuleAdDto? = null
    var battery: ModuleAdDto? = null
    var defaultModule: ModuleAdDto? = null
    // A repeated key replaces the earlier value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> clone = moduleAdDtoAdapter.fromJson(reader)
        1 -> share = moduleAdDtoAdapter.fromJson(reader)
        2 -> storage = moduleAdDtoAdapter.fromJson(reader)
        3 -> contacts = moduleAdDtoAdapter.fromJson(reader)
        4 -> bookmark = moduleAdDtoAdapter.fromJson(reader)
        5 -> network = moduleAdDtoAdapter.fromJson(reader)
        6 -> battery = moduleAdDtoAdapter.fromJson(reader)
        7 -> defaultModule = moduleAdDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // There is no check for missing keys, so an empty object gives a Mediation with all eight
    // properties null.
    return Mediation(
        clone = clone,
        share = share,
        storage = storage,
        contacts = contacts,
        bookmark = bookmark,
        network = network,
        battery = battery,
        defaultModule = defaultModule
    )
  }

  /**
   * A null Mediation is rejected here, while null modules inside it are passed on to the module
   * adapter.
   */
  public fun writeMediation(writer: JsonWriter, value: Mediation?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("clone")
    moduleAdDtoAdapter.toJson(writer, value.clone)
    writer.name("share")
    moduleAdDtoAdapter.toJson(writer, value.share)
    writer.name("storage")
    moduleAdDtoAdapter.toJson(writer, value.storage)
    writer.name("contacts")
    moduleAdDtoAdapter.toJson(writer, value.contacts)
    writer.name("bookmark")
    moduleAdDtoAdapter.toJson(writer, value.bookmark)
    writer.name("network")
    moduleAdDtoAdapter.toJson(writer, value.network)
    writer.name("battery")
    moduleAdDtoAdapter.toJson(writer, value.battery)
    // The defaultModule property is written under the JSON key default, the same key fromJson
    // reads it from.
    writer.name("default")
    moduleAdDtoAdapter.toJson(writer, value.defaultModule)
    writer.endObject()
  }
}
