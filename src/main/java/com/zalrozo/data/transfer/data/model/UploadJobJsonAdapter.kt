/*
 * Converts UploadJob to and from a JSON object with eight named fields. Reading scans the object
 * once, matches each name against a fixed options table and holds values in local nullables. Only
 * after the object closes does it check that every required field arrived before building the
 * UploadJob. Writing emits all eight names in one fixed order through the same per-type adapters,
 * so its output reads back through fromJson.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class UploadJobJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UploadJob>() {
    /**
     * This order fixes the indices selectName returns: branch 0 is "id" through 7 for "urls", so
     * inserting a name means renumbering the when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "fileName", "strategy", "uploadId", "key", "chunkSize", "parts", "urls")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * This has the same String type as stringAdapter; null is accepted for uploadId only because
     * fromJson does not reject it there.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "uploadId")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "chunkSize")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "totalParts")

    private val listOfPartUrlAdapter: JsonAdapter<List<PartUrl>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, PartUrl::class.java),
            emptySet(),
            "urls"
        )

    override fun fromJson(reader: JsonReader): UploadJob {
        var id: String? = null
        var fileName: String? = null
        var strategy: String? = null
        var uploadId: String? = null
        var key: String? = null
        // These are nullable so that a field that never appeared can be told apart from one that
        // was read.
        var chunkSize: Long? = null
        var totalParts: Int? = null
        var urls: List<PartUrl>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Names not in options are dropped along with their values, so an extra key
                    // never fails parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required field throws at once; a repeated key simply
                // overwrites the earlier value.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> fileName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fileName", "fileName", reader)
                2 -> strategy = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("strategy", "strategy", reader)
                // A null or absent uploadId both leave it null.
                3 -> uploadId = nullableStringAdapter.fromJson(reader)
                4 -> key = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("key", "key", reader)
                5 -> chunkSize = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("chunkSize", "chunkSize", reader)
                // Errors report the property totalParts alongside the JSON key parts.
                6 -> totalParts = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("totalParts", "parts", reader)
                7 -> urls = listOfPartUrlAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("urls", "urls", reader)
            }
        }
        reader.endObject()

        // Missing required fields throw here, after the whole object is consumed; an object
        // lacking "urls" fails even if the other seven fields are valid.
        return UploadJob(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            fileName = fileName ?: throw Util.missingProperty("fileName", "fileName", reader),
            strategy = strategy ?: throw Util.missingProperty("strategy", "strategy", reader),
            uploadId = uploadId,
            key = key ?: throw Util.missingProperty("key", "key", reader),
            chunkSize = chunkSize ?: throw Util.missingProperty("chunkSize", "chunkSize", reader),
            totalParts = totalParts ?: throw Util.missingProperty("totalParts", "parts", reader),
            urls = urls ?: throw Util.missingProperty("urls", "urls", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: UploadJob?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.name("fileName")
        stringAdapter.toJson(writer, value.fileName)

        writer.name("strategy")
        stringAdapter.toJson(writer, value.strategy)

        // The name is written even when uploadId is null, and the null is handed to the nullable
        // adapter rather than skipped.
        writer.name("uploadId")
        nullableStringAdapter.toJson(writer, value.uploadId)

        writer.name("key")
        stringAdapter.toJson(writer, value.key)

        writer.name("chunkSize")
        longAdapter.toJson(writer, value.chunkSize)

        // totalParts goes out under "parts", the same key fromJson reads.
        writer.name("parts")
        intAdapter.toJson(writer, value.totalParts)

        writer.name("urls")
        listOfPartUrlAdapter.toJson(writer, value.urls)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UploadJob)"
}
