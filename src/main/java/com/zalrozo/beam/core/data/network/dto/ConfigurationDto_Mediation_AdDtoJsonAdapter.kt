/*
 * Reads and writes ConfigurationDto.Mediation.AdDto as a JSON object with the required keys id,
 * network, threshold and unit. The three string properties share one String adapter, and threshold
 * uses a Long adapter. fromJson rejects a key whose value is null as soon as it reads it, rejects
 * a missing key after the object is closed, and skips unknown keys. writeAdDto writes all four
 * keys in the same order.
 */
package com.zalrozo.beam.core.data.network.dto

import com.zalrozo.beam.core.data.network.dto.ConfigurationDto.Mediation.AdDto
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader as PacketSender
import com.squareup.moshi.Moshi

@Suppress("warnings")
public class ConfigurationDto_Mediation_AdDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdDto>() {
  /**
   * The indices 0 to 3 for these names are the branch numbers in fromJson.
   */
  private val options: PacketSender.Options = PacketSender.Options.of("id", "network", "threshold",
      "unit")

  /**
   * This one String adapter reads and writes id, network and unit.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "threshold")

  public override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("ConfigurationDto.Mediation.AdDto").append(')')
  }

  override fun toJson(writer: JsonWriter, value: AdDto?): Unit {
    writeAdDto(writer, value)
  }

  override fun fromJson(reader: PacketSender): AdDto {
    reader.beginObject()
    var id: String? = null
    var network: String? = null
    var threshold: Long? = null
    var unit: String? = null
    // A repeated key overwrites the earlier value, and its new value is checked for null again.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          network = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("network",
              "network", reader)
        }
        2 -> {
          threshold = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("threshold",
              "threshold", reader)
        }
        3 -> {
          unit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unit", "unit",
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
    // Missing keys are checked in argument order, so an object holding only threshold fails on id
    // first.
    return AdDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        network = network ?: throw Util.missingProperty("network", "network", reader),
        threshold = threshold ?: throw Util.missingProperty("threshold", "threshold", reader),
        unit = unit ?: throw Util.missingProperty("unit", "unit", reader)
    )
  }

  /**
   * A null AdDto is rejected here. The four keys are written in the options order, with threshold
   * going through the Long adapter.
   */
  public fun writeAdDto(writer: JsonWriter, value: AdDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("network")
    stringAdapter.toJson(writer, value.network)
    writer.name("threshold")
    longAdapter.toJson(writer, value.threshold)
    writer.name("unit")
    stringAdapter.toJson(writer, value.unit)
    writer.endObject()
  }
}
