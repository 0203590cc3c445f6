/*
 * Converts ConfigurationDto.Experiments to and from a JSON object with seven optional keys, each
 * holding a map from string to boolean. fromJson reads each present key with one shared map
 * adapter, leaves the property null when its key is absent, and skips unknown keys.
 * writeExperiments calls the same map adapter for all seven properties in a fixed order, and
 * passes null maps along as they are.
 */
package com.zalrozo.beam.core.data.network.dto

import com.zalrozo.beam.core.data.network.dto.ConfigurationDto.Experiments
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader as PacketSender
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("warnings")
public class ConfigurationDto_ExperimentsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Experiments>() {
  /**
   * The position of each name here is its branch index in fromJson. contact_cleaner fills
   * contactCleaner.
   */
  private val options: PacketSender.Options = PacketSender.Options.of("clone", "share", "storage",
      "contact_cleaner", "bookmarks", "network", "others")

  /**
   * The map values use Boolean's object type because values in a map are boxed. This one adapter
   * instance handles all seven properties.
   */
  private val mapAdapter: JsonAdapter<Map<String, Boolean>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Boolean::class.javaObjectType), emptySet(), "clone")

  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("ConfigurationDto.Experiments").append(')')
  }

  override fun toJson(writer: JsonWriter, value: Experiments?): Unit {
    writeExperiments(writer, value)
  }

  override fun fromJson(reader: PacketSender): Experiments {
    reader.beginObject()
    var clone: Map<String, Boolean>? = null
    var share: Map<String, Boolean>? = null
    var storage: Map<String, Boolean>? = null
    var contactCleaner: Map<String, Boolean>? = null
    var bookmarks: Map<String, Boolean>? = null
    var network: Map<String, Boolean>? = null
    var others: Map<String, Boolean>? = null
    // No property is required, so an empty object gives an Experiments with every map null, and a
    // repeated key keeps only the last value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> clone = mapAdapter.fromJson(reader)
        1 -> share = mapAdapter.fromJson(reader)
        2 -> storage = mapAdapter.fromJson(reader)
        3 -> contactCleaner = mapAdapter.fromJson(reader)
        4 -> bookmarks = mapAdapter.fromJson(reader)
        5 -> network = mapAdapter.fromJson(reader)
        6 -> others = mapAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Experiments(
        clone = clone,
        share = share,
        storage = storage,
        contactCleaner = contactCleaner,
        bookmarks = bookmarks,
        network = network,
        others = others
    )
  }

  /**
   * A null Experiments is rejected here, but null maps inside it are still passed to the map
   * adapter.
   */
  public fun writeExperiments(writer: JsonWriter, value: Experiments?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("clone")
    mapAdapter.toJson(writer, value.clone)
    writer.name("share")
    mapAdapter.toJson(writer, value.share)
    writer.name("storage")
    mapAdapter.toJson(writer, value.storage)
    writer.name("contact_cleaner")
    mapAdapter.toJson(writer, value.contactCleaner)
    writer.name("bookmarks")
    mapAdapter.toJson(writer, value.bookmarks)
    writer.name("network")
    mapAdapter.toJson(writer, value.network)
    writer.name("others")
    mapAdapter.toJson(writer, value.others)
    writer.endObject()
  }
}
