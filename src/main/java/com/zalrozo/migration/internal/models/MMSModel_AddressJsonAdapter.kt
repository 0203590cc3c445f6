/*
 * Converts MMSModel.Address to and from a JSON object with the keys "chset", "type", "addr" and
 * "msgId". The "chset" and "addr" keys are optional and may hold null, while "type" and "msgId"
 * must be present and non-null. Reading tolerates unknown keys and any key order; writing emits
 * all four keys, including nulls.
 */
package com.zalrozo.migration.internal.models

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MMSModel_AddressJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MMSModel.Address>() {
    /**
     * Positions 0 to 3 here are the branch numbers in fromJson, so the list order and those
     * branches must stay in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("chset", "type", "addr", "msgId")

    /**
     * Unlike the non-null adapter below, a JSON null read through this one is simply stored, so
     * charset and address may end up null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet<Annotation>(), "charset")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet<Annotation>(), "type")

    override fun toString(): String {
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("MMSModel.Address").append(')')
        }
    }

    override fun toJson(writer: JsonWriter, value: MMSModel.Address?) {
        writeAddress(writer, value)
    }

    override fun fromJson(reader: JsonReader): MMSModel.Address {
        reader.beginObject()
        var charset: String? = null
        var type: String? = null
        var addr: String? = null
        var msgId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // No check follows, so a null or absent "chset" both yield a null charset.
                0 -> charset = nullableStringAdapter.fromJson(reader)
                1 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type",
                            reader)
                    }
                }
                // The JSON key "addr" fills the constructor parameter named address.
                2 -> addr = nullableStringAdapter.fromJson(reader)
                3 -> {
                    msgId = stringAdapter.fromJson(reader)
                    if (msgId == null) {
                        throw Util.unexpectedNull("msgId", "msgId",
                            reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the two required keys are checked; an object such as {"type":"x","msgId":"y"}
        // succeeds with null charset and address.
        if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        }
        if (msgId == null) {
            throw Util.missingProperty("msgId", "msgId", reader)
        }
        return MMSModel.Address(
            charset = charset,
            type = type,
            address = addr,
            msgId = msgId
        )
    }

    fun writeAddress(writer: JsonWriter, value: MMSModel.Address?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("chset")
        // A null charset is written as JSON null under "chset" rather than the key being omitted.
        nullableStringAdapter.toJson(writer, value.charset)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("addr")
        nullableStringAdapter.toJson(writer, value.address)
        writer.name("msgId")
        stringAdapter.toJson(writer, value.msgId)
        writer.endObject()
    }
}
