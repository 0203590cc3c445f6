/*
 * Converts AppInfo to and from JSON through Moshi's streaming reader and writer. One delegate
 * adapter per value type is resolved at construction, and the boolean adapter serves all three
 * flags. fromJson walks the keys in any order and collects each value into a nullable local. It
 * then requires all five before building the result, so an explicit null and an absent key fail
 * with different errors. toJson writes the five keys in a fixed order.
 */
package com.zalrozo.migration.internal.data.model

import capability.Capability
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException

@Suppress("DEPRECATION")
class AppInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AppInfo>() {
    /**
     * selectName returns a key's position in this list, so the order must match the when branches
     * in fromJson: 0 is isSkipSupported and 4 is capabilities.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("isSkipSupported",
        "isPauseSupported", "isPermissionsRequired", "version", "capabilities")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isSkipSupported")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "version")

    /**
     * MutableSet maps to java.util.Set, so this delegate decodes a JSON array into a set of
     * Capability.
     */
    private val setAdapter: JsonAdapter<Set<Capability>> =
        moshi.adapter(Types.newParameterizedType(MutableSet::class.java, Capability::class.java),
        emptySet(), "capabilities")

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: AppInfo?) {
        // A null value is rejected rather than written as JSON null, so nullable output needs the
        // nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isSkipSupported")
        booleanAdapter.toJson(writer, value.isSkipSupported)
        writer.name("isPauseSupported")
        booleanAdapter.toJson(writer, value.isPauseSupported)
        writer.name("isPermissionsRequired")
        booleanAdapter.toJson(writer, value.isPermissionsRequired)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.name("capabilities")
        setAdapter.toJson(writer, value.capabilities)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): AppInfo {
        var isSkipSupported: Boolean? = null
        var isPauseSupported: Boolean? = null
        var isPermissionsRequired: Boolean? = null
        var version: String? = null
        var capabilities: Set<Capability>? = null
        reader.beginObject()
        // Keys may arrive in any order, and a repeated key overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    isSkipSupported = booleanAdapter.fromJson(reader)
                    // A key that is present with a JSON null fails here through unexpectedNull,
                    // before the missing-key checks below are reached.
                    if (isSkipSupported == null) {
                        throw Util.unexpectedNull("isSkipSupported", "isSkipSupported", reader)
                    }
                }
                1 -> {
                    isPauseSupported = booleanAdapter.fromJson(reader)
                    if (isPauseSupported == null) {
                        throw Util.unexpectedNull("isPauseSupported", "isPauseSupported", reader)
                    }
                }
                2 -> {
                    isPermissionsRequired = booleanAdapter.fromJson(reader)
                    if (isPermissionsRequired == null) {
                        throw Util.unexpectedNull("isPermissionsRequired", "isPermissionsRequired", reader)
                    }
                }
                3 -> {
                    version = stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
                4 -> {
                    capabilities = setAdapter.fromJson(reader)
                    if (capabilities == null) {
                        throw Util.unexpectedNull("capabilities", "capabilities", reader)
                    }
                }
                -1 -> {
                    // Unknown property: skip it
                    reader.skipName()
                    // skipName drops the unmatched key and skipValue drops the whole value, nested
                    // arrays or objects included, so the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key never seen leaves its local null and fails through missingProperty, which names
        // the Kotlin property and its JSON key.
        if (isSkipSupported == null) {
            throw Util.missingProperty("isSkipSupported", "isSkipSupported", reader)
        }
        if (isPauseSupported == null) {
            throw Util.missingProperty("isPauseSupported", "isPauseSupported", reader)
        }
        if (isPermissionsRequired == null) {
            throw Util.missingProperty("isPermissionsRequired", "isPermissionsRequired", reader)
        }
        if (version == null) {
            throw Util.missingProperty("version", "version", reader)
        }
        if (capabilities == null) {
            throw Util.missingProperty("capabilities", "capabilities", reader)
        }
        return AppInfo(isSkipSupported, isPauseSupported, isPermissionsRequired, version, capabilities)
    }

    override fun toString(): String {
        // The capacity of 29 is the exact result length: 21 characters for GeneratedJsonAdapter(,
        // 7 for AppInfo and 1 for the closing parenthesis.
        val sb = StringBuilder(29)
        sb.append("GeneratedJsonAdapter(").append("AppInfo").append(')')
        return sb.toString()
    }
}
