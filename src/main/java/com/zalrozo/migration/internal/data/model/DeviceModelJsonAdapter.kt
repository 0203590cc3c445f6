/*
 * Reads and writes DeviceModel as a JSON object with three required string keys and an optional
 * deviceId. fromJson collects values into nullable locals and constructs the model only after the
 * object closes, so keys may come in any order and unknown keys are skipped. toJson emits all four
 * keys in the listed order.
 */
package com.zalrozo.migration.internal.data.model

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DeviceModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DeviceModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "model",
      "localizedName", "deviceId")

  /**
   * One String adapter serves name, model and localizedName; the null check after each read is
   * what makes them required.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  /**
   * Same String type as above, but deviceId accepts a JSON null without error.
   */
  private val deviceIdAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "deviceId")

  override fun fromJson(reader: JsonReader): DeviceModel {
    var name: String? = null
    var model: String? = null
    var localizedName: String? = null
    var deviceId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model",
            reader)
        2 -> localizedName = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("localizedName", "localizedName", reader)
        // No null check here: an absent deviceId and an explicit null both leave it null.
        3 -> deviceId = deviceIdAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DeviceModel(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        model = model ?: throw Util.missingProperty("model", "model", reader),
        localizedName = localizedName ?: throw Util.missingProperty("localizedName",
            "localizedName", reader),
        deviceId = deviceId
    )
  }

  override fun toJson(writer: JsonWriter, value: DeviceModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("model")
    stringAdapter.toJson(writer, value.model)
    writer.name("localizedName")
    stringAdapter.toJson(writer, value.localizedName)
    writer.name("deviceId")
    // The key is named even when deviceId is null; whether it shows up in the output depends on
    // the writer's serializeNulls setting.
    deviceIdAdapter.toJson(writer, value.deviceId)
    writer.endObject()
  }

  /**
   * 33 = 21 for the prefix + 11 for DeviceModel + 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(33) {
    append("GeneratedJsonAdapter(").append("DeviceModel").append(')')
  }
}
