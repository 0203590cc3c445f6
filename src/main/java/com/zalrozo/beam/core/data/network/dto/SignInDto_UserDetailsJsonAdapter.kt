/*
 * Converts between the user_detail JSON object and SignInDto.UserDetails, mapping user_info_id,
 * full_name, email_address and profile_image_url onto id, name, email and profileUrl. fromJson
 * fills locals in whatever order the keys arrive and ignores unknown keys. It then requires id,
 * name and email to be present and non-null before constructing the object, while profileUrl stays
 * null when missing. toJson writes the same four keys back in a fixed order.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader as PacketSender
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SignInDto_UserDetailsJsonAdapter(
        moshi: Moshi
) : JsonAdapter<SignInDto.UserDetails>() {
    val options: PacketSender.Options = PacketSender.Options.of("user_info_id", "full_name", "email_address", "profile_image_url")

    /**
     * One adapter serves id, name and email because all three are non-null strings;
     * profileUrlAdapter is kept separate for the nullable profileUrl.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    val profileUrlAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "profileUrl")

    override fun toString(): String = "GeneratedJsonAdapter(SignInDto.UserDetails)"

    override fun fromJson(reader: PacketSender): SignInDto.UserDetails {
        var id: String? = null
        var name: String? = null
        var email: String? = null
        var profileUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A result of -1 means the key is not in options, so both the name and its value are
            // skipped to keep the reader positioned on the next key.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "user_info_id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "full_name", reader)
                2 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email_address", reader)
                3 -> profileUrl = profileUrlAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // For example, an object with only user_info_id and full_name throws here for the missing
        // email, naming both email and email_address.
        return SignInDto.UserDetails(
                id = id ?: throw Util.missingProperty("id", "user_info_id", reader),
                name = name ?: throw Util.missingProperty("name", "full_name", reader),
                email = email ?: throw Util.missingProperty("email", "email_address", reader),
                profileUrl = profileUrl
        )
    }

    override fun toJson(writer: JsonWriter, value: SignInDto.UserDetails?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_info_id")
        stringAdapter.toJson(writer, value.id)
        writer.name("full_name")
        stringAdapter.toJson(writer, value.name)
        writer.name("email_address")
        stringAdapter.toJson(writer, value.email)
        writer.name("profile_image_url")
        profileUrlAdapter.toJson(writer, value.profileUrl)
        writer.endObject()
    }
}
