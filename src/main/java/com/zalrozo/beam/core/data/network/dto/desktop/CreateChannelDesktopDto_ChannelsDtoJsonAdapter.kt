/*
 * Reads and writes the ChannelsDto pair as an object with keys mobile_channel and wpf_channel. One
 * shared Channel adapter handles both. Writing puts mobile_channel first, while reading accepts
 * either order and ignores other keys. Both keys are required, and the errors name the Kotlin
 * property next to its snake_case JSON name.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateChannelDesktopDto_ChannelsDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateChannelDesktopDto.ChannelsDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("mobile_channel", "wpf_channel")

  /**
   * Both channels have the same type, so one Channel adapter serves both. The mobileChannel label
   * only appears in lookup errors.
   */
  private val channelAdapter: JsonAdapter<CreateChannelDesktopDto.ChannelsDto.Channel> =
      moshi.adapter(CreateChannelDesktopDto.ChannelsDto.Channel::class.java, emptySet(),
      "mobileChannel")

  public override fun toJson(writer: JsonWriter, value_: CreateChannelDesktopDto.ChannelsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mobile_channel")
    channelAdapter.toJson(writer, value_.mobileChannel)
    writer.name("wpf_channel")
    channelAdapter.toJson(writer, value_.wpfChannel)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): CreateChannelDesktopDto.ChannelsDto {
    var mobileChannel: CreateChannelDesktopDto.ChannelsDto.Channel? = null
    var wpfChannel: CreateChannelDesktopDto.ChannelsDto.Channel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null throws here at once. An absent key fails only after endObject, when the
        // missing-property check runs.
        0 -> mobileChannel = channelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("mobileChannel", "mobile_channel", reader)
        1 -> wpfChannel = channelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("wpfChannel", "wpf_channel", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CreateChannelDesktopDto.ChannelsDto(
        mobileChannel = mobileChannel ?: throw Util.missingProperty("mobileChannel", "mobile_channel",
            reader),
        wpfChannel = wpfChannel ?: throw Util.missingProperty("wpfChannel", "wpf_channel", reader)
    )
  }

  public override fun toString(): String = "GeneratedJsonAdapter(${"CreateChannelDesktopDto.ChannelsDto"})"
}
