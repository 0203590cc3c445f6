/*
 * Moshi adapter for UploadCompletionResponse that writes all five properties in order and reads
 * them back in any order. status, statusCode and message are required. results and stats have
 * defaults, so fromJson records in a bit mask which of the two appeared. If either is missing, it
 * builds the object through the synthetic defaults constructor, found by reflection and kept in
 * constructorCache.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UploadCompletionResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<UploadCompletionResponse>() {
  /**
   * Filled the first time the defaults path runs; volatile so other threads see the stored
   * constructor.
   */
  @Volatile
  private var constructorCache: Constructor<UploadCompletionResponse>? = null

  /**
   * Each name's position here is the selectName result matched by the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "statusCode",
      "message", "results", "stats")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "statusCode")

  private val resultsAdapter: JsonAdapter<List<CompletionResult>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CompletionResult::class.java),
      emptySet(), "results")

  /**
   * Uses a nullable type because stats may be null both in the object and in the JSON.
   */
  private val statsAdapter: JsonAdapter<CompletionStats?> = moshi.adapter(CompletionStats::class.java, emptySet(),
      "stats")

  override fun toJson(writer: JsonWriter, value_: UploadCompletionResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("statusCode")
    intAdapter.toJson(writer, value_.statusCode)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("results")
    resultsAdapter.toJson(writer, value_.results)
    writer.name("stats")
    statsAdapter.toJson(writer, value_.stats)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): UploadCompletionResponse {
    val result: UploadCompletionResponse
    // Each bit cleared here marks an optional parameter that was present in the JSON.
    var mask = -1
    var status: String? = null
    var statusCode: Int? = null
    var message: String? = null
    var results: List<CompletionResult>? = null
    var stats: CompletionStats? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
        }
        1 -> {
          statusCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("statusCode",
              "statusCode", reader)
        }
        2 -> {
          message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
              "message", reader)
        }
        3 -> {
          // results is optional but not nullable: omitting it gives the empty-list default, while
          // an explicit null throws.
          results = resultsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("results",
              "results", reader)
          mask = mask and (0x8).inv()
        }
        4 -> {
          // A JSON null for stats is accepted and clears bit 4 like any other supplied value.
          stats = statsAdapter.fromJson(reader)
          mask = mask and (0x10).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe7 is -1 with bit 3 (0x8, results) and bit 4 (0x10, stats) cleared, so both optional
    // keys were present. results is non-null here because its bit is cleared only after a non-null
    // read, so the cast holds.
    if (mask == 0xffffffe7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      result = UploadCompletionResponse(
          status = status ?: throw Util.missingProperty("status", "status", reader),
          statusCode = statusCode ?: throw Util.missingProperty("statusCode", "statusCode", reader),
          message = message ?: throw Util.missingProperty("message", "message", reader),
          results = results as List<CompletionResult>,
          stats = stats
      )
    } else {
      // The signature is the five parameters plus the Int mask and DefaultConstructorMarker; the
      // types must match the class exactly or the lookup throws.
      val localConstructor: Constructor<UploadCompletionResponse> = this.constructorCache ?:
          UploadCompletionResponse::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, String::class.java, List::class.java,
          CompletionStats::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
      // Example: JSON without results but with stats leaves mask 0xffffffef. Bit 3 is still set,
      // so the constructor ignores the null results argument and uses emptyList().
      result = localConstructor.newInstance(
          status ?: throw Util.missingProperty("status", "status", reader),
          statusCode ?: throw Util.missingProperty("statusCode", "statusCode", reader),
          message ?: throw Util.missingProperty("message", "message", reader),
          results,
          stats,
          mask,
          /* DefaultConstructorMarker */ null)
    }
    return result
  }

  /**
   * 46 is the exact length of the built string: 21 + 24 + 1 characters.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("UploadCompletionResponse").append(')') }
}
