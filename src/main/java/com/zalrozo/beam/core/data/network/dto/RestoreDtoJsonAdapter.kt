/*
 * Converts RestoreDto to and from a JSON object with the keys success, description and
 * backup_list. Moshi supplies the adapter for a List of BackupFile, and that adapter handles each
 * element, so this class only manages the enclosing object. Reading accepts keys in any order,
 * skips unknown ones and requires all three.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class RestoreDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RestoreDto>() {
    /**
     * A key's position in this list is the index selectName returns, which the when branches in
     * fromJson rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "description",
        "backup_list")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "success")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "description")

    /**
     * Built from a parameterized List type, so moshi resolves the element conversion to a
     * BackupFile adapter.
     */
    private val listAdapter: JsonAdapter<List<BackupFile>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, BackupFile::class.java),
        emptySet(), "backupList")

    override fun toJson(writer: JsonWriter, value_: RestoreDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        intAdapter.toJson(writer, value_.success)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("backup_list")
        listAdapter.toJson(writer, value_.backupList)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): RestoreDto {
        var success: Int? = null
        var description: String? = null
        var backupList: List<BackupFile>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> success = intAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("success", "success", reader)
                1 -> description = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("description", "description", reader)
                // A null backup_list throws, but an empty array is accepted and yields an empty
                // list.
                2 -> backupList = listAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("backupList", "backup_list", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any missing key throws here, so a response without backup_list fails even if success and
        // description are present.
        return RestoreDto(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            description = description ?:
            throw Util.missingProperty("description", "description", reader),
            backupList = backupList ?:
            throw Util.missingProperty("backupList", "backup_list", reader)
        )
    }

    /**
     * 32 equals 21 prefix characters, 10 for RestoreDto and the closing parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("RestoreDto").append(')')
    }
}
