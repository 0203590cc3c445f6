/*
 * Reads and writes CreateChannelDesktopDto as JSON with keys status, message and channels. The
 * nested channels object goes to the ChannelsDto adapter obtained from the same Moshi instance.
 * Reading fills three nullable locals as the keys arrive in any order and skips unknown keys.
 * After endObject it checks that each key was present, so a response without channels fails
 * instead of producing a partial object.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateChannelDesktopDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateChannelDesktopDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "message",
      "channels")

  /**
   * One String adapter serves both status and message. The "status" label only appears in lookup
   * errors.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  private val channelsDtoAdapter: JsonAdapter<CreateChannelDesktopDto.ChannelsDto> =
      moshi.adapter(CreateChannelDesktopDto.ChannelsDto::class.java, emptySet(), "channels")

  public override fun toJson(writer: JsonWriter, value_: CreateChannelDesktopDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("channels")
    channelsDtoAdapter.toJson(writer, value_.channels)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): CreateChannelDesktopDto {
    var status: String? = null
    var message: String? = null
    var channels: CreateChannelDesktopDto.ChannelsDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Index 0 means status only because options lists status first. Reordering Options.of
        // without updating these branches would store values in the wrong field.
        0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        2 -> channels = channelsDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channels",
            "channels", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The missing-key checks run only after the object is closed. For example,
    // {"status":"ok","message":"x"} is read to the end and then throws for channels.
    reader.endObject()
    return CreateChannelDesktopDto(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader),
        channels = channels ?: throw Util.missingProperty("channels", "channels", reader)
    )
  }

  public override fun toString(): String = "GeneratedJsonAdapter(${"CreateChannelDesktopDto"})"
}
