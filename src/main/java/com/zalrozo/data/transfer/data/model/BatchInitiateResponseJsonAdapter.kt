/*
 * Reads and writes BatchInitiateResponse as a JSON object with four required keys. fromJson stores
 * each field in a nullable local as its key appears, accepting any key order and skipping unknown
 * keys. It then builds the object, throwing if any key was absent or explicitly null. toJson
 * always writes the keys in the fixed order status, statusCode, message, uploads. A single String
 * adapter serves both status and message.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BatchInitiateResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<BatchInitiateResponse>() {
    /**
     * The when branches below depend on this order: selectName returns 0 to 3 for these names in
     * the order listed, and -1 for any other name.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("status", "statusCode", "message", "uploads")
    private val statusAdapter = moshi.adapter<String>(String::class.java, emptySet(), "status")
    /**
     * Int::class.java resolves to the primitive int type, so a JSON null for statusCode fails
     * inside this adapter before the unexpectedNull check is reached.
     */
    private val statusCodeAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "statusCode")
    private val uploadsAdapter =
        moshi.adapter<List<UploadJob>>(
            Types.newParameterizedType(List::class.java, UploadJob::class.java),
            emptySet(),
            "uploads"
        )

    override fun fromJson(reader: JsonReader): BatchInitiateResponse {
        var status: String? = null
        var statusCode: Int? = null
        var message: String? = null
        var uploads: List<UploadJob>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = statusAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("status", "status", reader)
                1 -> statusCode = statusCodeAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("statusCode", "statusCode", reader)
                // message reuses statusAdapter because both fields are plain strings.
                2 -> message = statusAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("message", "message", reader)
                3 -> uploads = uploadsAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("uploads", "uploads", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing keys are checked in argument order, so an object lacking both status and
        // uploads reports status.
        return BatchInitiateResponse(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            statusCode = statusCode ?: throw Util.missingProperty("statusCode", "statusCode", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader),
            uploads = uploads ?: throw Util.missingProperty("uploads", "uploads", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: BatchInitiateResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The writer gets no null checks here because every property is non-null in the Kotlin
        // type.
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("statusCode")
        statusCodeAdapter.toJson(writer, value_.statusCode)
        writer.name("message")
        statusAdapter.toJson(writer, value_.message)
        writer.name("uploads")
        uploadsAdapter.toJson(writer, value_.uploads)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("BatchInitiateResponse").append(')')
    }
}
