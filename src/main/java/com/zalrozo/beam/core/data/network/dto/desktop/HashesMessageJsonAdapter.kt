/*
 * Reads and writes HashesMessage as a JSON object whose only key, hashes, holds an array of
 * strings. The list adapter comes from Moshi for the parameterized type List<String>. Reading
 * skips any other key and fails if hashes is absent or null.
 */
package com.zalrozo.beam.core.data.network.dto.desktop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class HashesMessageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HashesMessage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("hashes")

  /**
   * Types.newParameterizedType builds List<String> at runtime because a class literal alone would
   * lose the String element type.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "hashes")

  public override fun toJson(writer: JsonWriter, value_: HashesMessage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("hashes")
    listOfStringAdapter.toJson(writer, value_.hashes)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): HashesMessage {
    var hashes: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array is accepted and gives an empty list. If hashes appears twice, the last
        // value wins.
        0 -> hashes = listOfStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("hashes", "hashes", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return HashesMessage(
        hashes = hashes ?: throw Util.missingProperty("hashes", "hashes", reader)
    )
  }

  public override fun toString(): String = "GeneratedJsonAdapter(${"HashesMessage"})"
}
