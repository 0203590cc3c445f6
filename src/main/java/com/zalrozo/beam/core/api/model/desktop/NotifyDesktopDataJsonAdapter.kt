/*
 * Converts NotifyDesktopData to and from a flat JSON object with seven required string keys, and
 * one Moshi String adapter reads and writes every value. fromJson reads the keys in any order into
 * nullable locals, rejects an explicit null at once and skips unknown keys. Only after the closing
 * brace does it check that every key was seen and build the object. toJson writes the same seven
 * keys back in a fixed order and rejects a null value.
 */
package com.zalrozo.beam.core.api.model.desktop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NotifyDesktopDataJsonAdapter(moshi: Moshi) : JsonAdapter<NotifyDesktopData>() {
  /**
   * Each position here is the index selectName returns, so branch 0 handles device_name and branch
   * 6 handles secret_token; reordering or adding a name means renumbering the when branches to
   * match.
   */
  val options: JsonReader.Options = JsonReader.Options.of(
    "device_name",
    "device_id",
    "local_ip_address",
    "ssid",
    "activation_code",
    "device_type",
    "secret_token",
  )

      /**
       * All seven fields share this one String adapter, although it is requested under the
       * property name deviceName.
       */
      private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "deviceName")

  /**
   * The capacity of 39 is the exact length of the result: 21 characters for GeneratedJsonAdapter(,
   * 17 for NotifyDesktopData and 1 for the closing parenthesis.
   */
  @Suppress("ConvertToStringTemplate")
  override fun toString(): String = StringBuilder(39).apply {
      append("GeneratedJsonAdapter(").append("NotifyDesktopData").append(')')
  }.toString()

  override fun fromJson(reader: JsonReader): NotifyDesktopData {
    reader.beginObject()
    var deviceName: String? = null
    var deviceId: String? = null
    var localIpAddress: String? = null
    var ssid: String? = null
    var activationCode: String? = null
    var deviceType: String? = null
    var secretToken: String? = null
    // If a key repeats, the later value overwrites the earlier one, so the last occurrence wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          deviceName = stringAdapter.fromJson(reader)
          // A key that is present with a JSON null fails here, naming both the Kotlin property and
          // the JSON key, rather than counting as absent.
          if (deviceName == null) {
            throw Util.unexpectedNull("deviceName", "device_name", reader)
          }
        }
        1 -> {
          deviceId = stringAdapter.fromJson(reader)
          if (deviceId == null) {
            throw Util.unexpectedNull("deviceId", "device_id", reader)
          }
        }
        2 -> {
          localIpAddress = stringAdapter.fromJson(reader)
          if (localIpAddress == null) {
            throw Util.unexpectedNull("localIpAddress", "local_ip_address", reader)
          }
        }
        3 -> {
          ssid = stringAdapter.fromJson(reader)
          if (ssid == null) {
            throw Util.unexpectedNull("ssid", "ssid", reader)
          }
        }
        4 -> {
          activationCode = stringAdapter.fromJson(reader)
          if (activationCode == null) {
            throw Util.unexpectedNull("activationCode", "activation_code", reader)
          }
        }
        5 -> {
          deviceType = stringAdapter.fromJson(reader)
          if (deviceType == null) {
            throw Util.unexpectedNull("deviceType", "device_type", reader)
          }
        }
        6 -> {
          secretToken = stringAdapter.fromJson(reader)
          if (secretToken == null) {
            throw Util.unexpectedNull("secretToken", "secret_token", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // For a name not in options, selectName returns -1 without consuming it, so the name and
          // then its whole value, including any nested object or array, are skipped.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, so the elvis throws a missing-property
    // error. The arguments are evaluated in order, so an empty object {} fails on deviceName
    // first.
    return NotifyDesktopData(
      deviceName = deviceName ?: throw Util.missingProperty("deviceName", "device_name", reader),
      deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
      localIpAddress = localIpAddress ?: throw Util.missingProperty("localIpAddress", "local_ip_address", reader),
      ssid = ssid ?: throw Util.missingProperty("ssid", "ssid", reader),
      activationCode = activationCode ?: throw Util.missingProperty("activationCode", "activation_code", reader),
      deviceType = deviceType ?: throw Util.missingProperty("deviceType", "device_type", reader),
      secretToken = secretToken ?: throw Util.missingProperty("secretToken", "secret_token", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: NotifyDesktopData?) {
    // A top-level null is rejected here, so callers that need nulls must wrap this adapter with
    // nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device_name")
    stringAdapter.toJson(writer, value.deviceName)
    writer.name("device_id")
    stringAdapter.toJson(writer, value.deviceId)
    writer.name("local_ip_address")
    stringAdapter.toJson(writer, value.localIpAddress)
    writer.name("ssid")
    stringAdapter.toJson(writer, value.ssid)
    writer.name("activation_code")
    stringAdapter.toJson(writer, value.activationCode)
    writer.name("device_type")
    stringAdapter.toJson(writer, value.deviceType)
    writer.name("secret_token")
    stringAdapter.toJson(writer, value.secretToken)
    writer.endObject()
  }
}
