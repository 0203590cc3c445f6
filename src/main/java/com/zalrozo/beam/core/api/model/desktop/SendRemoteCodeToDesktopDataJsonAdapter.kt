/*
 * Converts SendRemoteCodeToDesktopData to and from a JSON object with three string members,
 * activationCode, deviceId and secretKey, using Moshi's streaming reader and writer. Reading
 * collects each member into a local nullable and builds the object only after the whole JSON
 * object has been consumed. Writing emits the three names in a fixed order. Both directions go
 * through one shared String adapter.
 */
package com.zalrozo.beam.core.api.model.desktop

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SendRemoteCodeToDesktopDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SendRemoteCodeToDesktopData>() {
  /**
   * Position matters here: selectName returns 0, 1 or 2 by index in this list, and the when
   * branches in fromJson are keyed to those indexes, so reordering the names would swap the
   * fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("activationCode",
      "deviceId", "secretKey")

  /**
   * The third argument only names the property for Moshi's error messages; the same adapter serves
   * all three members.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "activationCode")

  public override fun toJson(writer: JsonWriter, value: SendRemoteCodeToDesktopData?) {
    writeData(writer, value)
  }

  public override fun fromJson(reader: JsonReader): SendRemoteCodeToDesktopData {
    var activationCode: String? = null
    var deviceId: String? = null
    var secretKey: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a name repeats, the later value overwrites the earlier one. An explicit JSON null
      // throws at once through unexpectedNull. An absent name is only caught after endObject, by
      // missingProperty.
      when (reader.selectName(options)) {
        0 -> {
          activationCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activationCode",
              "activationCode", reader)
        }
        1 -> {
          deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "deviceId", reader)
        }
        2 -> {
          secretKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("secretKey", "secretKey",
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
    // Construction happens after endObject, so every member, in any order, has been seen before
    // the required-field checks run.
    return SendRemoteCodeToDesktopData(
      activationCode = activationCode ?: throw Util.missingProperty("activationCode", "activationCode", reader),
      deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
      secretKey = secretKey ?: throw Util.missingProperty("secretKey", "secretKey", reader)
    )
  }

  /**
   * A null value throws NullPointerException instead of writing a JSON null. Nullable use must go
   * through nullSafe().
   */
  public fun writeData(writer: JsonWriter, value_: SendRemoteCodeToDesktopData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("activationCode")
    stringAdapter.toJson(writer, value_.activationCode)
    writer.name("deviceId")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.name("secretKey")
    stringAdapter.toJson(writer, value_.secretKey)
    writer.endObject()
  }

  /**
   * The capacity of 49 is the exact length: 21 characters for the prefix, 27 for the type name and
   * 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("SendRemoteCodeToDesktopData").append(')') }
}
