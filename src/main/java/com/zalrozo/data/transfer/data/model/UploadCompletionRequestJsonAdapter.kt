/*
 * Maps UploadCompletionRequest to a JSON object with the single key upload_completion, and
 * delegates the list and its elements to an adapter obtained from Moshi. The property has no
 * default, so fromJson needs no mask or reflection: the key must appear with a non-null value.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UploadCompletionRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<UploadCompletionRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("upload_completion")

  private val completionListAdapter: JsonAdapter<List<UploadCompletion>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UploadCompletion::class.java),
      emptySet(), "completionList")

  override fun toJson(writer: JsonWriter, value_: UploadCompletionRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("upload_completion")
    completionListAdapter.toJson(writer, value_.completionList)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): UploadCompletionRequest {
    var completionList: List<UploadCompletion>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null fails here with unexpectedNull, while a key that never appears fails
          // after the loop with missingProperty.
          completionList = completionListAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("completionList", "upload_completion", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UploadCompletionRequest(
        completionList = completionList ?: throw Util.missingProperty("completionList",
        "upload_completion", reader)
    )
  }

  /**
   * 45 is the exact length of the built string: 21 + 23 + 1 characters.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("UploadCompletionRequest").append(')') }
}
