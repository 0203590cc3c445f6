/*
 * Converts DeviceInformation to and from a JSON object with five keys, each holding a nested
 * object handled by its own adapter taken from Moshi at construction. fromJson reads the keys in
 * any order into local slots and builds the result only after the object closes and all five are
 * present. toJson writes the same five keys in a fixed order.
 */
package com.zalrozo.migration.internal.data.model

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DeviceInformationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DeviceInformation>() {
  /**
   * Each name's position is the index selectName returns, so the when branches in fromJson must
   * keep this order; a name not listed gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "model",
      "software",
      "networkInterface",
      "diskSpace",
      "appInfo")

  /**
   * The nested adapters are resolved once here and reused on every call.
   */
  private val modelAdapter: JsonAdapter<DeviceModel> = moshi.adapter<DeviceModel>(DeviceModel::class.java,
      emptySet(), "model")

  private val softwareAdapter: JsonAdapter<DeviceSoftware> = moshi.adapter<DeviceSoftware>(DeviceSoftware::class.java,
      emptySet(), "software")

  private val networkInterfaceAdapter:
      JsonAdapter<DeviceNetworkInterface> = moshi.adapter<DeviceNetworkInterface>(DeviceNetworkInterface::class.java,
      emptySet(), "networkInterface")

  private val diskSpaceAdapter: JsonAdapter<DeviceDiskSpace> =
      moshi.adapter<DeviceDiskSpace>(DeviceDiskSpace::class.java, emptySet(), "diskSpace")

  private val appInfoAdapter: JsonAdapter<AppInfo> = moshi.adapter<AppInfo>(AppInfo::class.java, emptySet(),
      "appInfo")

  override fun fromJson(reader: JsonReader): DeviceInformation {
    var model: DeviceModel? = null
    var software: DeviceSoftware? = null
    var networkInterface: DeviceNetworkInterface? = null
    var diskSpace: DeviceDiskSpace? = null
    var appInfo: AppInfo? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice keeps its last value.
      when (reader.selectName(options)) {
        // An explicit JSON null fails here at once, while an absent key is caught only after
        // endObject.
        0 -> model = modelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model",
            reader)
        1 -> software = softwareAdapter.fromJson(reader) ?: throw Util.unexpectedNull("software",
            "software", reader)
        2 -> networkInterface = networkInterfaceAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("networkInterface", "networkInterface", reader)
        3 -> diskSpace = diskSpaceAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("diskSpace", "diskSpace", reader)
        4 -> appInfo = appInfoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("appInfo", "appInfo", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A slot still null means its key never appeared, and the first such field in this order is
    // the one reported; for example, an object holding only model fails on software.
    return DeviceInformation(
        model = model ?: throw Util.missingProperty("model", "model", reader),
        software = software ?: throw Util.missingProperty("software", "software", reader),
        networkInterface = networkInterface ?: throw Util.missingProperty("networkInterface",
            "networkInterface", reader),
        diskSpace = diskSpace ?: throw Util.missingProperty("diskSpace", "diskSpace", reader),
        appInfo = appInfo ?: throw Util.missingProperty("appInfo", "appInfo", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: DeviceInformation?) {
    // A null value is rejected rather than written as JSON null; nullable uses need the nullSafe
    // wrapper named in the message.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("model")
    modelAdapter.toJson(writer, value.model)
    writer.name("software")
    softwareAdapter.toJson(writer, value.software)
    writer.name("networkInterface")
    networkInterfaceAdapter.toJson(writer, value.networkInterface)
    writer.name("diskSpace")
    diskSpaceAdapter.toJson(writer, value.diskSpace)
    writer.name("appInfo")
    appInfoAdapter.toJson(writer, value.appInfo)
    writer.endObject()
  }

  /**
   * The capacity 39 is the exact length: 21 for the prefix, 17 for DeviceInformation and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("DeviceInformation").append(')')
  }
}
