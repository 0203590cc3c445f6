/*
 * Reads and writes one list entry holding two required strings, with the JSON key id mapped to
 * receivedId. fromJson fills two locals as the keys appear and skips any other key. It throws if
 * either key is absent or null. toJson writes id and then data.
 */
package com.zalrozo.data.transfer.data.model

import com.zalrozo.data.transfer.data.model.DataReceivedDto.DataDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class DataReceivedDto_DataDtoJsonAdapter(

    moshi: Moshi

) : JsonAdapter<DataDto>() {

    private val options: Options = Options.of("id", "data")

    /**
     * This single String adapter decodes and encodes both id and data.
     */
    private val receivedIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "receivedId")

    public override fun fromJson(reader: JsonReader): DataDto {
        var receivedId: String? = null
        var data_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> receivedId = receivedIdAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("receivedId", "id", reader)
                // The local is named data_, and that name, not data, is the property name given in
                // the error for a null or missing data key.
                1 -> data_ = receivedIdAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("data_", "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DataDto(
            receivedId = receivedId ?: throw Util.missingProperty("receivedId", "id", reader),
            data = data_ ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    /**
     * Without a nullSafe wrapper, a null entry throws here before the object is opened.
     */
    public override fun toJson(writer: JsonWriter, value: DataDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        receivedIdAdapter.toJson(writer, value.receivedId)
        writer.name("data")
        receivedIdAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    /**
     * The capacity 45 is the label's exact length: 21 characters of prefix, 23 of type name and
     * the closing parenthesis.
     */
    public override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("DataReceivedDto.DataDto").append(')')
    }
}
