/*
 * Reads and writes RemoteCapabilityInformation as a JSON object with keys platform and
 * content_information. It uses a String adapter and a List<CapabilityInfo> adapter, both resolved
 * once from the Moshi passed in. Both keys are required on read, and any other keys are skipped.
 */
package com.zalrozo.migration.internal.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RemoteCapabilityInformationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RemoteCapabilityInformation>() {
    /**
     * selectName returns 0 for platform and 1 for content_information, matching the when branches
     * below; it returns -1 when no name matches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("platform", "content_information")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "platform")

    private val listAdapter =
        moshi.adapter<List<CapabilityInfo>>(Types.newParameterizedType(List::class.java, CapabilityInfo::class.java), setOf(),
            "contentInformation")

    override fun fromJson(reader: JsonReader): RemoteCapabilityInformation {
        var platform: String? = null
        var contentInformation: List<CapabilityInfo>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for either key throws at once, and a later duplicate of a key
                // overwrites the earlier value.
                0 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform", reader)
                1 -> contentInformation = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentInformation", "content_information", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence is detected only after endObject, so an object lacking content_information fails
        // with missingProperty naming contentInformation.
        return RemoteCapabilityInformation(platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
            contentInformation = contentInformation ?: throw Util.missingProperty("contentInformation", "content_information", reader))
    }

    override fun toJson(writer: JsonWriter, value: RemoteCapabilityInformation?) {
        // Null is refused rather than written as JSON null; wrap the adapter with nullSafe() to
        // write nullable values.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)
        writer.name("content_information")
        listAdapter.toJson(writer, value.contentInformation)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(RemoteCapabilityInformation)"
}
