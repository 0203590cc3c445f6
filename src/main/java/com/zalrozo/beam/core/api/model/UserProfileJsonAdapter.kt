/*
 * Converts UserProfile to and from JSON with Moshi's streaming reader and writer. The adapters for
 * each field type are taken from the Moshi instance at construction. fromJson matches each key to
 * an index, keeps values in nullable locals and throws on an explicit null for a required field.
 * It skips unknown keys and, once the object closes, throws if any required field never appeared.
 * toJson writes all five fields in a fixed order.
 */
package com.zalrozo.beam.core.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class UserProfileJsonAdapter(moshi: Moshi) : JsonAdapter<UserProfile>() {

    /**
     * selectName returns the position in this list, and the when branches in fromJson rely on it,
     * so reordering the names means renumbering the branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "name", "email", "profileUrl", "isVerified")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun toString(): String = "GeneratedJsonAdapter(UserProfile)"

    /**
     * Used only for profileUrl, the one field where a null value is accepted instead of rejected.
     */
    private val profileUrlAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "profileUrl")

    private val verifiedAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isVerified")

    override fun fromJson(reader: JsonReader): UserProfile {
        var id: String? = null
        var name: String? = null
        var email: String? = null
        var profileUrl: String? = null
        var isVerified: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for id throws at once instead of leaving the field unset.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }

                2 -> {
                    email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                }

                3 -> {
                    // A null or absent profileUrl stays null. When a key repeats, the last value
                    // wins here, as in every branch.
                    profileUrl = profileUrlAdapter.fromJson(reader)
                }

                4 -> {
                    isVerified =
                        verifiedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isVerified", "isVerified", reader)
                }

                // Unknown name: skip it together with its value.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"id":"a","name":"b","email":"c"} leaves isVerified null, so missingProperty is
        // thrown for isVerified.
        if (id == null) throw Util.missingProperty("id", "id", reader)
        if (name == null) throw Util.missingProperty("name", "name", reader)
        if (email == null) throw Util.missingProperty("email", "email", reader)
        if (isVerified == null) throw Util.missingProperty("isVerified", "isVerified", reader)

        return UserProfile(
            id,
            name,
            email,
            profileUrl,
            isVerified
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserProfile?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // The write order matches the options list, but fromJson accepts keys in any order.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("profileUrl")
        profileUrlAdapter.toJson(writer, value_.profileUrl)
        writer.name("isVerified")
        verifiedAdapter.toJson(writer, value_.isVerified)
        writer.endObject()
    }
}
