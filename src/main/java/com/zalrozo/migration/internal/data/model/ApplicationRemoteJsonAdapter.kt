/*
 * Converts ApplicationRemote to and from JSON through Moshi's streaming API, translating between
 * snake_case keys and Kotlin property names. One delegate adapter per value type is resolved up
 * front: the string adapter serves five fields, and the list adapter handles the nested split
 * entries. fromJson gathers each key into a nullable local in whatever order it arrives, then
 * requires all eight before building the object. toJson emits the eight keys in a fixed order.
 */
package com.zalrozo.migration.internal.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException

@Suppress("DEPRECATION")
class ApplicationRemoteJsonAdapter(moshi: Moshi) : JsonAdapter<ApplicationRemote>() {
    /**
     * The positions in this list are the indexes selectName returns, so entries 0 to 7 must stay
     * aligned with the when branches in fromJson.
     */
    private val options = JsonReader.Options.of("name", "package_name", "version_name", "version_code",
        "size", "path", "content_type", "split_applications")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    /**
     * Int::class.java is the primitive int type, and Moshi's built-in adapter for it accepts only
     * integral JSON numbers within the int range.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "versionCode")
    /**
     * size uses the Long adapter, so values beyond the Int range still decode.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "size")
    /**
     * MutableList maps to java.util.List, so this delegate reads a JSON array into a list of
     * SplitApplication in array order.
     */
    private val listAdapter: JsonAdapter<List<ApplicationRemote.SplitApplication>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java,
        ApplicationRemote.SplitApplication::class.java), emptySet(), "splitApplications")

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: ApplicationRemote?) {
        // A null value is refused instead of written as JSON null, so nullable output needs the
        // nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("package_name")
        stringAdapter.toJson(writer, value.packageName)
        writer.name("version_name")
        stringAdapter.toJson(writer, value.versionName)
        writer.name("version_code")
        intAdapter.toJson(writer, value.versionCode)
        writer.name("size")
        longAdapter.toJson(writer, value.size)
        writer.name("path")
        stringAdapter.toJson(writer, value.path)
        writer.name("content_type")
        stringAdapter.toJson(writer, value.contentType)
        writer.name("split_applications")
        listAdapter.toJson(writer, value.splitApplications)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): ApplicationRemote {
        var name: String? = null
        var packageName: String? = null
        var versionName: String? = null
        var versionCode: Int? = null
        var size: Long? = null
        var path: String? = null
        var contentType: String? = null
        var splitApplications: List<ApplicationRemote.SplitApplication>? = null
        reader.beginObject()
        // A repeated key overwrites the earlier value, since each branch simply reassigns its
        // local.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader)
                    // An explicit JSON null for a present key fails here, reporting both names;
                    // for example, packageName is reported alongside package_name.
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                1 -> {
                    packageName = stringAdapter.fromJson(reader)
                    if (packageName == null) {
                        throw Util.unexpectedNull("packageName", "package_name", reader)
                    }
                }
                2 -> {
                    versionName = stringAdapter.fromJson(reader)
                    if (versionName == null) {
                        throw Util.unexpectedNull("versionName", "version_name", reader)
                    }
                }
                3 -> {
                    versionCode = intAdapter.fromJson(reader)
                    if (versionCode == null) {
                        throw Util.unexpectedNull("versionCode", "version_code", reader)
                    }
                }
                4 -> {
                    size = longAdapter.fromJson(reader)
                    if (size == null) {
                        throw Util.unexpectedNull("size", "size", reader)
                    }
                }
                5 -> {
                    path = stringAdapter.fromJson(reader)
                    if (path == null) {
                        throw Util.unexpectedNull("path", "path", reader)
                    }
                }
                6 -> {
                    contentType = stringAdapter.fromJson(reader)
                    if (contentType == null) {
                        throw Util.unexpectedNull("contentType", "content_type", reader)
                    }
                }
                7 -> {
                    splitApplications = listAdapter.fromJson(reader)
                    if (splitApplications == null) {
                        throw Util.unexpectedNull("splitApplications", "split_applications", reader)
                    }
                }
                -1 -> {
                    // Unknown property: skip it
                    reader.skipName()
                    // Skipping the name and then the whole value, nested structures included,
                    // leaves the reader at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each required key that never appeared still has a null local and fails through
        // missingProperty. The first absent key in this order is the one reported.
        if (name == null) {
            throw Util.missingProperty("name", "name", reader)
        }
        if (packageName == null) {
            throw Util.missingProperty("packageName", "package_name", reader)
        }
        if (versionName == null) {
            throw Util.missingProperty("versionName", "version_name", reader)
        }
        if (versionCode == null) {
            throw Util.missingProperty("versionCode", "version_code", reader)
        }
        if (size == null) {
            throw Util.missingProperty("size", "size", reader)
        }
        if (path == null) {
            throw Util.missingProperty("path", "path", reader)
        }
        if (contentType == null) {
            throw Util.missingProperty("contentType", "content_type", reader)
        }
        if (splitApplications == null) {
            throw Util.missingProperty("splitApplications", "split_applications", reader)
        }
        // All eight locals are non-null at this point, so smart casts let them pass as the
        // constructor's non-null parameters.
        return ApplicationRemote(name, packageName, versionName, versionCode, size, path, contentType,
            splitApplications)
    }

    override fun toString(): String {
        // The capacity of 39 is the exact length: 21 characters for GeneratedJsonAdapter(, 17 for
        // ApplicationRemote and 1 for the closing parenthesis.
        val sb = StringBuilder(39)
        sb.append("GeneratedJsonAdapter(").append("ApplicationRemote").append(')')
        return sb.toString()
    }
}
