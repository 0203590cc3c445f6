/*
 * Reads and writes PartUrl objects as JSON through Moshi, turning each key into one of two typed
 * fields and building the object once the JSON object closes. Both fields are required, unknown
 * keys are skipped, and output always lists partNumber before signedUrl.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PartUrlJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PartUrl>() {
  /**
   * Position here sets the index selectName returns: 0 for partNumber, 1 for signedUrl, -1 for
   * anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("partNumber", "signedUrl")

  private val partNumberAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "partNumber")

  private val signedUrlAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "signedUrl")

  override fun fromJson(reader: JsonReader): PartUrl {
    var partNumber: Int? = null
    var signedUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails at once; a later duplicate key replaces the earlier value.
        0 -> partNumber = partNumberAdapter.fromJson(reader) ?: throw Util.unexpectedNull("partNumber", "partNumber", reader)
        1 -> signedUrl = signedUrlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signedUrl", "signedUrl", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Fails when a key never appeared, e.g. {"signedUrl":"x"} fails on partNumber.
    return PartUrl(
        partNumber = partNumber ?: throw Util.missingProperty("partNumber", "partNumber", reader),
        signedUrl = signedUrl ?: throw Util.missingProperty("signedUrl", "signedUrl", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PartUrl?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("partNumber")
    partNumberAdapter.toJson(writer, value_.partNumber)
    writer.name("signedUrl")
    signedUrlAdapter.toJson(writer, value_.signedUrl)
    writer.endObject()
  }

  /**
   * Capacity 29 is the exact length: 21 for the prefix, 7 for the name, 1 for the parenthesis.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("PartUrl").append(')') }
}
