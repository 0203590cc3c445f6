/*
 * Reads and writes DeviceResponseDTO, whose device_list may be absent and then takes its Kotlin
 * default. fromJson tracks in a bitmask which defaultable parameters were supplied. When
 * device_list was read, it calls the primary constructor directly. Otherwise it calls Kotlin's
 * synthetic defaults constructor, found by reflection and cached in a volatile field. toJson
 * writes all three keys every time.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeviceResponseDTOJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceResponseDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "response_code", "message", "device_list"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!, emptySet(),
        "responseCode"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "message"
    )

    /**
     * Built from a parameterized List of DeviceDTO, so Moshi resolves the element adapter for
     * DeviceDTO. An explicit JSON null for device_list is rejected rather than replaced by the
     * empty default.
     */
    private val deviceListAdapter: JsonAdapter<List<DeviceDTO>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                DeviceDTO::class.java
            ), emptySet(),
            "deviceList"
        )

    @Volatile
    private var constructorCache: Constructor<DeviceResponseDTO>? = null

    override fun fromJson(reader: JsonReader): DeviceResponseDTO {
        // Starts with all bits set, meaning every defaultable parameter still needs its default.
        // Bit 2 (value 4) stands for deviceList, the third constructor parameter.
        var constructorMarker: Int = -1
        var responseCode: Int? = null
        var message: String? = null
        var deviceList: List<DeviceDTO>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    responseCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "responseCode", "response_code", reader
                    )
                }
                1 -> {
                    message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "message", "message", reader
                    )
                }
                2 -> {
                    deviceList = deviceListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "deviceList", "device_list", reader
                    )
                    // Clears bit 2: -1 (0xFFFFFFFF) and 0xFFFFFFFB gives 0xFFFFFFFB, which is -5
                    // and marks deviceList as supplied.
                    constructorMarker = constructorMarker and 0xFFFFFFFB.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A value of -5 means every defaultable parameter arrived, so the plain constructor works
        // and deviceList is known to be non-null.
        if (constructorMarker == 0xFFFFFFFB.toInt()) {
            if (responseCode == null) throw Util.missingProperty(
                "responseCode", "response_code", reader
            )
            if (message == null) throw Util.missingProperty("message", "message", reader)
            return DeviceResponseDTO(responseCode, message, deviceList!!)
        } else {
            // The synthetic constructor takes the three properties, then the int mask and a
            // DefaultConstructorMarker. With bit 2 still set, it substitutes emptyList() for the
            // null deviceList passed below.
            val localConstructor = this.constructorCache
                ?: DeviceResponseDTO::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType, String::class.java, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorCache = it }
            if (responseCode == null) throw Util.missingProperty(
                "responseCode", "response_code", reader
            )
            if (message == null) throw Util.missingProperty("message", "message", reader)
            return localConstructor.newInstance(responseCode, message, deviceList, constructorMarker, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: DeviceResponseDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response_code")
        intAdapter.toJson(writer, value_.responseCode)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("device_list")
        deviceListAdapter.toJson(writer, value_.deviceList)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(39).apply {
            append("GeneratedJsonAdapter(")
            append("DeviceResponseDTO")
            append(')')
        }.toString()
    }
}
