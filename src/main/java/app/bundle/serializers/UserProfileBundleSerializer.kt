/*
 * Moves a UserProfile between navigation argument forms. It is put into and read from a Bundle as
 * a Parcelable and read straight from a SavedStateHandle. It is also turned to and from a string
 * argument: parsing maps a null marker to null, and serializing URL-encodes the output of the
 * injected serializer.
 */
package app.bundle.serializers

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import com.zalrozo.beam.core.api.model.UserProfile
import fensaro.BundleSerializer
import fensaro.NavTypeSerializer
import app.encoding.UrlCodec

class UserProfileBundleSerializer(private val stringSerializer: NavTypeSerializer<Parcelable>) :
    BundleSerializer<UserProfile>() {

    override fun getValue(bundle: Bundle, key: String): UserProfile? {
        return bundle.getParcelable(key)
    }

    override fun putValue(bundle: Bundle, key: String, value: UserProfile?) {
        bundle.putProfile(key, value)
    }

    override fun getFromSavedState(
        savedStateHandle: SavedStateHandle,
        key: String
    ): UserProfile? = savedStateHandle.get(key)

    override fun parseValue(value: String): UserProfile? {
        // Marker used for a null argument
        if (value == "\u0002null\u0003") {
            return null
        }
        return stringSerializer.deserialize(value) as UserProfile
    }

    override fun serializeProfile(value: UserProfile?): String {
        if (value == null) {
            // A null profile skips the serializer and UrlCodec and returns this fixed marker text
            // as it is.
            return "%02null%03"
        }
        val profile = stringSerializer.serialize(value)
        // The serializer's output is URL-encoded before it is returned, so what comes back is the
        // encoded form, not the raw serialized text.
        return UrlCodec.encodeUrl(profile)
    }

    private fun Bundle.putProfile(
        key: String,
        configuration: UserProfile?
    ) {
        putParcelable(key, configuration)
    }
}
