/*
 * Reads and writes one Channel, a topic to publish to and a subscription to listen on, under the
 * keys publish_to_topic and listen_on_subscription. Both values go through the same String
 * adapter. Reading collects them into nullable locals in whatever order the keys arrive and drops
 * unknown keys. The Channel is constructed only once both values are known.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateChannelDesktopDto_ChannelsDto_ChannelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateChannelDesktopDto.ChannelsDto.Channel>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("publish_to_topic", "listen_on_subscription")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "publishToTopic")

  public override fun toJson(writer: JsonWriter, value_: CreateChannelDesktopDto.ChannelsDto.Channel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("publish_to_topic")
    stringAdapter.toJson(writer, value_.publishToTopic)
    writer.name("listen_on_subscription")
    stringAdapter.toJson(writer, value_.listenOnSubscription)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): CreateChannelDesktopDto.ChannelsDto.Channel {
    var publishToTopic: String? = null
    var listenOnSubscription: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 or 1 by position in Options.of, or -1 for any other key. For -1, the
      // key and its whole value are skipped.
      when (reader.selectName(options)) {
        0 -> publishToTopic = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("publishToTopic", "publish_to_topic", reader)
        1 -> listenOnSubscription = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("listenOnSubscription", "listen_on_subscription", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"publish_to_topic":"a"} reads fine up to here and then throws a
    // missing-property error naming listenOnSubscription.
    return CreateChannelDesktopDto.ChannelsDto.Channel(
        publishToTopic = publishToTopic ?: throw Util.missingProperty("publishToTopic",
            "publish_to_topic", reader),
        listenOnSubscription = listenOnSubscription ?: throw Util.missingProperty("listenOnSubscription",
            "listen_on_subscription", reader)
    )
  }

  public override fun toString(): String =
      "GeneratedJsonAdapter(${"CreateChannelDesktopDto.ChannelsDto.Channel"})"
}
