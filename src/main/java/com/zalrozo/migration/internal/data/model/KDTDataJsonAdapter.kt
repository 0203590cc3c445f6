/*
 * Converts KDTData to and from a JSON object whose keys partly differ from the property names:
 * name fills capability, start_time and status fill the transfer fields, and sent fills details.
 * The three value adapters are resolved once from the given Moshi and shared by fromJson and
 * toJson, which both follow the key order in the options table.
 */
package com.zalrozo.migration.internal.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class KDTDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<KDTData>() {
  /**
   * selectName returns a name's position in this list, so the when branches depend on this order:
   * 7 means sent and 8 means current_detail, and inserting a name shifts every later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "current", "total", "skipped",
      "start_time", "status", "failed", "sent", "current_detail")

  /**
   * The trailing string only labels the lookup in Moshi's error messages and picks no JSON key;
   * this one adapter serves all seven string fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "capability")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "details")

  private val kdtCurrentDetailAdapter: JsonAdapter<KDTCurrentDetail> =
      moshi.adapter(KDTCurrentDetail::class.java, emptySet(), "kdtCurrentDetail")

  /**
   * 29 is the exact length of the result: 21 for GeneratedJsonAdapter( plus 7 for KDTData plus 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("KDTData").append(')')
  }

  override fun fromJson(reader: JsonReader): KDTData {
    // A local still null after the loop means its key never appeared; a key repeated in the input
    // overwrites its earlier value.
    var capability: String? = null
    var current: String? = null
    var total: String? = null
    var skipped: String? = null
    var transferStartTime: String? = null
    var transferStatus: String? = null
    var failed: String? = null
    var details: List<String>? = null
    var kdtCurrentDetail: KDTCurrentDetail? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // An explicit null fails at once and names both sides, e.g. "status": null reports property
      // transferStatus and JSON key status.
      when (reader.selectName(options)) {
        0 -> capability = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("capability", "name", reader)
        1 -> current = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("current", "current", reader)
        2 -> total = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
        3 -> skipped = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("skipped", "skipped", reader)
        4 -> transferStartTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transferStartTime",
            "start_time", reader)
        5 -> transferStatus = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transferStatus", "status",
            reader)
        6 -> failed = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("failed", "failed", reader)
        7 -> details = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("details", "sent", reader)
        // This is the only entry with neither a null check nor a missing-property check, so an
        // absent current_detail leaves kdtCurrentDetail null.
        8 -> kdtCurrentDetail = kdtCurrentDetailAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required keys are checked only after the whole object is read, so key order does not matter;
    // a missing sent throws missingProperty for details.
    return KDTData(
        capability = capability ?: throw Util.missingProperty("capability", "name", reader),
        current = current ?: throw Util.missingProperty("current", "current", reader),
        total = total ?: throw Util.missingProperty("total", "total", reader),
        skipped = skipped ?: throw Util.missingProperty("skipped", "skipped", reader),
        transferStartTime = transferStartTime ?: throw Util.missingProperty("transferStartTime", "start_time", reader),
        transferStatus = transferStatus ?: throw Util.missingProperty("transferStatus", "status", reader),
        failed = failed ?: throw Util.missingProperty("failed", "failed", reader),
        details = details ?: throw Util.missingProperty("details", "sent", reader),
        kdtCurrentDetail = kdtCurrentDetail
    )
  }

  override fun toJson(writer: JsonWriter, value: KDTData?) {
      if (value == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("name")
      stringAdapter.toJson(writer, value.capability)
      writer.name("current")
      stringAdapter.toJson(writer, value.current)
      writer.name("total")
      stringAdapter.toJson(writer, value.total)
      writer.name("skipped")
      stringAdapter.toJson(writer, value.skipped)
      writer.name("start_time")
      stringAdapter.toJson(writer, value.transferStartTime)
      writer.name("status")
      stringAdapter.toJson(writer, value.transferStatus)
      writer.name("failed")
      stringAdapter.toJson(writer, value.failed)
      writer.name("sent")
      listOfStringAdapter.toJson(writer, value.details)
      writer.name("current_detail")
      kdtCurrentDetailAdapter.toJson(writer, value.kdtCurrentDetail)
      writer.endObject()
  }
}
