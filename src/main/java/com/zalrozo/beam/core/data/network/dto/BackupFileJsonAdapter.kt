/*
 * Reads and writes BackupFile as a flat JSON object of eight string values through Moshi's
 * streaming reader and writer. fromJson collects each recognised key into a nullable local, skips
 * unknown keys, and constructs BackupFile only after the closing brace, so keys may arrive in any
 * order. Every field is required and non-null: a JSON null throws at once, and an absent key
 * throws after the object ends. toJson writes the eight keys in one fixed order.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BackupFileJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BackupFile>() {
  /**
   * Index order here must match the when branches in fromJson: selectName returns 0 for "fileName"
   * through 7 for "uploadTimeStamp", and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fileName", "relativePath",
      "absolutePath", "backupOs", "backupModel", "backupOsVersion", "backupDeviceId",
      "uploadTimeStamp")

  /**
   * One String adapter is shared by all eight fields, since each has the same type.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "fileName")

  public override fun fromJson(reader: JsonReader): BackupFile {
    var fileName: String? = null
    var relativePath: String? = null
    var absolutePath: String? = null
    var os: String? = null
    var model: String? = null
    var osVersion: String? = null
    var deviceId: String? = null
    var uploadTimeStamp: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For {"backupOs":"x","extra":1} this selects 3, then -1; a repeated key overwrites the
      // earlier value because each branch simply reassigns its local.
      when (reader.selectName(options)) {
        0 -> fileName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileName",
            "fileName", reader)
        1 -> relativePath = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("relativePath", "relativePath", reader)
        2 -> absolutePath = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("absolutePath", "absolutePath", reader)
        // The error names the Kotlin property first and the JSON key second, here "os" and
        // "backupOs".
        3 -> os = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("os", "backupOs",
            reader)
        4 -> model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model",
            "backupModel", reader)
        5 -> osVersion = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("osVersion", "backupOsVersion", reader)
        6 -> deviceId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("deviceId", "backupDeviceId", reader)
        7 -> uploadTimeStamp = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("uploadTimeStamp", "uploadTimeStamp", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Validation runs after the closing brace is consumed, so a missing key is reported only once
    // the whole object has been read.
    reader.endObject()
    return BackupFile(
        fileName = fileName ?: throw Util.missingProperty("fileName", "fileName", reader),
        relativePath = relativePath ?: throw Util.missingProperty("relativePath", "relativePath",
            reader),
        absolutePath = absolutePath ?: throw Util.missingProperty("absolutePath", "absolutePath",
            reader),
        os = os ?: throw Util.missingProperty("os", "backupOs", reader),
        model = model ?: throw Util.missingProperty("model", "backupModel", reader),
        osVersion = osVersion ?: throw Util.missingProperty("osVersion", "backupOsVersion",
            reader),
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "backupDeviceId", reader),
        uploadTimeStamp = uploadTimeStamp ?: throw Util.missingProperty("uploadTimeStamp",
            "uploadTimeStamp", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BackupFile?) {
    // Only non-null values are accepted; a caller writing a nullable BackupFile must wrap this
    // adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fileName")
    stringAdapter.toJson(writer, value_.fileName)
    writer.name("relativePath")
    stringAdapter.toJson(writer, value_.relativePath)
    writer.name("absolutePath")
    stringAdapter.toJson(writer, value_.absolutePath)
    writer.name("backupOs")
    stringAdapter.toJson(writer, value_.os)
    writer.name("backupModel")
    stringAdapter.toJson(writer, value_.model)
    writer.name("backupOsVersion")
    stringAdapter.toJson(writer, value_.osVersion)
    writer.name("backupDeviceId")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.name("uploadTimeStamp")
    stringAdapter.toJson(writer, value_.uploadTimeStamp)
    writer.endObject()
  }

  /**
   * Capacity 32 is the exact length of "GeneratedJsonAdapter(BackupFile)".
   */
  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("BackupFile").append(')') }
}
