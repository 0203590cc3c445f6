/*
 * Converts DeviceNetworkInterface to and from JSON, mapping the keys interface and carrier to the
 * properties networkInterface and operator. Only ip must be present and non-null; the other four
 * fields stay null when absent or null. toJson writes all five keys back under their JSON names,
 * in the same order as the options.
 */
package com.zalrozo.migration.internal.data.model

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DeviceNetworkInterfaceJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DeviceNetworkInterface>() {
  private val options: JsonReader.Options = JsonReader.Options.of("interface", "ssid", "bssid",
      "ip", "carrier")

  /**
   * This nullable String adapter is shared by all four optional fields, not just networkInterface.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "networkInterface")

  private val ipAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "ip")

  override fun fromJson(reader: JsonReader): DeviceNetworkInterface {
    var networkInterface: String? = null
    var ssid: String? = null
    var bssid: String? = null
    var ip: String? = null
    var operator: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> networkInterface = stringAdapter.fromJson(reader)
        1 -> ssid = stringAdapter.fromJson(reader)
        2 -> bssid = stringAdapter.fromJson(reader)
        // ip is the only field where an explicit JSON null fails immediately.
        3 -> ip = ipAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ip", "ip", reader)
        4 -> operator = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing ip fails here after the whole object has been read, so an object holding only ssid
    // and bssid is rejected.
    return DeviceNetworkInterface(
        networkInterface = networkInterface,
        ssid = ssid,
        bssid = bssid,
        ip = ip ?: throw Util.missingProperty("ip", "ip", reader),
        operator = operator
    )
  }

  override fun toJson(writer: JsonWriter, value: DeviceNetworkInterface?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("interface")
    stringAdapter.toJson(writer, value.networkInterface)
    writer.name("ssid")
    stringAdapter.toJson(writer, value.ssid)
    writer.name("bssid")
    stringAdapter.toJson(writer, value.bssid)
    writer.name("ip")
    ipAdapter.toJson(writer, value.ip)
    writer.name("carrier")
    stringAdapter.toJson(writer, value.operator)
    writer.endObject()
  }

  /**
   * 44 = 21 for the prefix + 22 for the class name + 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
    append("GeneratedJsonAdapter(").append("DeviceNetworkInterface").append(')')
  }
}
