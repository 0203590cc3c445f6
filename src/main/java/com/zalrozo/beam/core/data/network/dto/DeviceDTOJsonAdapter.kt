/*
 * Converts a DeviceDTO to and from a JSON object with snake_case keys. fromJson reads the keys in
 * any order into local nullable variables and skips unknown keys. After the object closes, it
 * checks the nine required fields and builds the DTO. toJson writes all fifteen keys in one fixed
 * order. Five delegate adapters do the per-value work, all built once from the Moshi instance when
 * the adapter is constructed. Two of them accept null and serve the six optional size, URL and
 * date fields.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceDTOJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceDTO>() {
    /**
     * selectName returns a key's position in this list, so "model" is 0 and "registered_date" is
     * 14. Inserting or reordering a key without renumbering the when branches in fromJson would
     * send values into the wrong variables.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "model", "device_id", "device_key", "os_version", "device_name", "bookmarks_count",
        "bookmarks_file_size", "bookmarks_url", "bookmarks_backup_date", "contacts_count",
        "contacts_file_size", "contacts_url", "contacts_backup_date", "app_platform",
        "registered_date"
    )

    /**
     * One String adapter serves all five required string fields. The last argument is only the
     * property name Moshi uses when reporting a lookup error, so reusing this adapter for
     * device_id or os_version changes nothing in parsing.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "model"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!, emptySet(), "deviceKey"
    )

    /**
     * Uses the boxed Long class, so a JSON null reads as null instead of failing. It covers the
     * four optional file-size and backup-date fields.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType, emptySet(), "bookmarksFileSize"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "bookmarksUrl"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!, emptySet(), "registeredDate"
    )

    /**
     * Every local starts null, so after the loop a null means the key never appeared. A repeated
     * key overwrites the earlier value, so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): DeviceDTO {
        var model: String? = null
        var deviceId: String? = null
        var deviceKey: Int? = null
        var osVersion: String? = null
        var deviceName: String? = null
        var bookmarksCount: Int? = null
        var bookmarksFileSize: Long? = null
        var bookmarksUrl: String? = null
        var bookmarksBackupDate: Long? = null
        var contactsCount: Int? = null
        var contactsFileSize: Long? = null
        var contactsUrl: String? = null
        var contactsBackupDate: Long? = null
        var appPlatform: String? = null
        var registeredDate: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns -1 for a key not in options and leaves that name unconsumed.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a required field fails here with unexpectedNull, which names
                    // both the Kotlin property and the JSON key, instead of later being reported
                    // as missing.
                    model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "model", "model", reader
                    )
                }
                1 -> {
                    deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "deviceId", "device_id", reader
                    )
                }
                2 -> {
                    deviceKey = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "deviceKey", "device_key", reader
                    )
                }
                3 -> {
                    osVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "osVersion", "os_version", reader
                    )
                }
                4 -> {
                    deviceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "deviceName", "device_name", reader
                    )
                }
                5 -> {
                    bookmarksCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "bookmarksCount", "bookmarks_count", reader
                    )
                }
                6 -> {
                    // Optional fields keep whatever the adapter returns, so an explicit null and
                    // an absent key both end up as null in the DTO.
                    bookmarksFileSize = nullableLongAdapter.fromJson(reader)
                }
                7 -> {
                    bookmarksUrl = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    bookmarksBackupDate = nullableLongAdapter.fromJson(reader)
                }
                9 -> {
                    contactsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "contactsCount", "contacts_count", reader
                    )
                }
                10 -> {
                    contactsFileSize = nullableLongAdapter.fromJson(reader)
                }
                11 -> {
                    contactsUrl = nullableStringAdapter.fromJson(reader)
                }
                12 -> {
                    contactsBackupDate = nullableLongAdapter.fromJson(reader)
                }
                13 -> {
                    appPlatform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "appPlatform", "app_platform", reader
                    )
                }
                14 -> {
                    registeredDate = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "registeredDate", "registered_date", reader
                    )
                }
                -1 -> {
                    // selectName did not consume the unmatched name, so skipName must run before
                    // skipValue discards the value, including any nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Validation runs only after the closing brace is consumed. The checks below throw for the
        // first absent required key in the order listed. For example, a body lacking both
        // device_id and app_platform reports device_id.
        reader.endObject()
        if (model == null) throw Util.missingProperty("model", "model", reader)
        if (deviceId == null) throw Util.missingProperty("deviceId", "device_id", reader)
        if (deviceKey == null) throw Util.missingProperty("deviceKey", "device_key", reader)
        if (osVersion == null) throw Util.missingProperty("osVersion", "os_version", reader)
        if (deviceName == null) throw Util.missingProperty("deviceName", "device_name", reader)
        if (bookmarksCount == null) throw Util.missingProperty("bookmarksCount", "bookmarks_count", reader)
        if (contactsCount == null) throw Util.missingProperty("contactsCount", "contacts_count", reader)
        if (appPlatform == null) throw Util.missingProperty("appPlatform", "app_platform", reader)
        if (registeredDate == null) throw Util.missingProperty("registeredDate", "registered_date", reader)
        // Smart casts from the null checks let the required locals pass as non-null. The six
        // optional ones pass through exactly as read.
        return DeviceDTO(
            model = model,
            deviceId = deviceId,
            deviceKey = deviceKey,
            osVersion = osVersion,
            deviceName = deviceName,
            bookmarksCount = bookmarksCount,
            bookmarksFileSize = bookmarksFileSize,
            bookmarksUrl = bookmarksUrl,
            bookmarksBackupDate = bookmarksBackupDate,
            contactsCount = contactsCount,
            contactsFileSize = contactsFileSize,
            contactsUrl = contactsUrl,
            contactsBackupDate = contactsBackupDate,
            appPlatform = appPlatform,
            registeredDate = registeredDate
        )
    }

    /**
     * Writes keys in the same order as options and never omits a key itself. It throws on a null
     * DTO, so a caller that needs null output must wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: DeviceDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("model")
        stringAdapter.toJson(writer, value_.model)
        writer.name("device_id")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.name("device_key")
        intAdapter.toJson(writer, value_.deviceKey)
        writer.name("os_version")
        stringAdapter.toJson(writer, value_.osVersion)
        writer.name("device_name")
        stringAdapter.toJson(writer, value_.deviceName)
        writer.name("bookmarks_count")
        intAdapter.toJson(writer, value_.bookmarksCount)
        writer.name("bookmarks_file_size")
        // A null optional value is written as JSON null. The writer may drop it along with its key
        // when its serializeNulls setting is off.
        nullableLongAdapter.toJson(writer, value_.bookmarksFileSize)
        writer.name("bookmarks_url")
        nullableStringAdapter.toJson(writer, value_.bookmarksUrl)
        writer.name("bookmarks_backup_date")
        nullableLongAdapter.toJson(writer, value_.bookmarksBackupDate)
        writer.name("contacts_count")
        intAdapter.toJson(writer, value_.contactsCount)
        writer.name("contacts_file_size")
        nullableLongAdapter.toJson(writer, value_.contactsFileSize)
        writer.name("contacts_url")
        nullableStringAdapter.toJson(writer, value_.contactsUrl)
        writer.name("contacts_backup_date")
        nullableLongAdapter.toJson(writer, value_.contactsBackupDate)
        writer.name("app_platform")
        stringAdapter.toJson(writer, value_.appPlatform)
        writer.name("registered_date")
        longAdapter.toJson(writer, value_.registeredDate)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 31 is the exact output length: 21 characters of "GeneratedJsonAdapter(", 9 of
        // "DeviceDTO" and 1 for the closing parenthesis.
        return StringBuilder(31).apply {
            append("GeneratedJsonAdapter(")
            append("DeviceDTO")
            append(')')
        }.toString()
    }
}
