/*
 * Converts between the sign-in response JSON object and SignInDto, mapping the wire keys
 * response_code, message, access_token and user_detail onto success, description, accessToken and
 * userDetails. Reading stores each recognised key in a local, skips unknown keys, and builds the
 * DTO only after the object closes. It throws if response_code or message is absent or null. The
 * nested user_detail object goes to whichever adapter the Moshi instance supplies for
 * SignInDto.UserDetails. Writing emits the four keys in a fixed order.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader as PacketSender
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SignInDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SignInDto>() {
    /**
     * The order of names here must match the when branches in fromJson: index 0 feeds success and
     * index 3 feeds userDetails, so reordering one without the other sends values to the wrong
     * fields.
     */
    val options: PacketSender.Options = PacketSender.Options.of("response_code", "message", "access_token", "user_detail")

    val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "success")

    val descriptionAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "description")

    val accessTokenAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "accessToken")

    val userDetailsAdapter: JsonAdapter<SignInDto.UserDetails?> = moshi.adapter(SignInDto.UserDetails::class.java, emptySet(),
        "userDetails")

    override fun toString(): String = "GeneratedJsonAdapter(SignInDto)"

    override fun fromJson(reader: PacketSender): SignInDto {
        var success: Int? = null
        var description: String? = null
        var accessToken: String? = null
        var userDetails: SignInDto.UserDetails? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for a required key fails at once; a key that never appears is only
                // caught after the loop.
                0 -> success = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
                        "response_code", reader)
                1 -> description = descriptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "message", reader)
                // access_token may be null or absent, and a repeated key overwrites the earlier
                // value.
                2 -> accessToken = accessTokenAdapter.fromJson(reader)
                3 -> userDetails = userDetailsAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // For example, {"response_code":200,"message":"ok","extra":1} skips extra and yields
        // SignInDto(200, "ok", null, null).
        return SignInDto(
                success = success ?: throw Util.missingProperty("success", "response_code", reader),
                description = description ?: throw Util.missingProperty("description", "message", reader),
                accessToken = accessToken,
                userDetails = userDetails
        )
    }

    override fun toJson(writer: JsonWriter, value: SignInDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response_code")
        intAdapter.toJson(writer, value.success)
        writer.name("message")
        descriptionAdapter.toJson(writer, value.description)
        writer.name("access_token")
        accessTokenAdapter.toJson(writer, value.accessToken)
        writer.name("user_detail")
        userDetailsAdapter.toJson(writer, value.userDetails)
        writer.endObject()
    }
}
