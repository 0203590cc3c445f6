/*
 * Reads and writes CompleteUploadRequest as a JSON object with the required keys "key", "uploadId"
 * and "parts". fromJson fills nullable locals in whatever order the keys arrive and skips unknown
 * names. It throws unexpectedNull for an explicit null and missingProperty for an absent key.
 * toJson writes the three keys in fixed order, and one String adapter serves both key and
 * uploadId.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CompleteUploadRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<CompleteUploadRequest>() {
    /**
     * selectName returns 0 for "key", 1 for "uploadId" and 2 for "parts", and the when branches
     * are numbered to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key", "uploadId", "parts")
    /**
     * This one adapter is reused for uploadId as well as key, since both fields are plain strings.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "key")
    private val listAdapter =
        moshi.adapter<List<UploadedPartData>>(
            Types.newParameterizedType(List::class.java, UploadedPartData::class.java),
            emptySet(),
            "parts"
        )

    override fun fromJson(reader: JsonReader): CompleteUploadRequest {
        var key: String? = null
        var uploadId: String? = null
        var parts: List<UploadedPartData>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key appears twice, the later value wins; for example, two "key" entries
                // leave the second one stored.
                0 -> key = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("key", "key", reader)
                1 -> uploadId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("uploadId", "uploadId", reader)
                2 -> parts = listAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("parts", "parts", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are reported in the order key, uploadId, parts, so the first missing one
        // named in this order is the one the error reports.
        return CompleteUploadRequest(
            key = key ?: throw Util.missingProperty("key", "key", reader),
            uploadId = uploadId ?: throw Util.missingProperty(
                "uploadId", "uploadId",
                reader
            ),
            parts = parts ?: throw Util.missingProperty("parts", "parts", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CompleteUploadRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The parts list is written by listAdapter, which serializes each UploadedPartData in list
        // order.
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("uploadId")
        stringAdapter.toJson(writer, value_.uploadId)
        writer.name("parts")
        listAdapter.toJson(writer, value_.parts)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("CompleteUploadRequest").append(')')
    }
}
