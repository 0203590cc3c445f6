/*
 * Carries a MediaType through navigation in the same way as the other Parcelable nav types here: a
 * Bundle and a SavedStateHandle hold it as a Parcelable under the key, and route strings go
 * through stringSerializer. getValue and getFromSavedState return null when nothing is stored
 * under the key, and put only forwards to putValue.
 */
package app.navargs

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import app.encoding.UrlCodec
import fensaro.BundleSerializer
import navtype.NavTypeSerializer
import com.zalrozo.beam.melnolia.presentation.util.MediaType

class MediaTypeNavType(val stringSerializer: NavTypeSerializer<Parcelable>) :
    BundleSerializer<MediaType>() {
    override fun put(bundle: Bundle, key: String, value: MediaType?) {
        return putValue(bundle, key, value)
    }

    override fun getValue(bundle: Bundle, key: String): MediaType? {
        return bundle.getParcelable(key)
    }

    override fun getFromSavedState(
        savedStateHandle: SavedStateHandle,
        key: String
    ): MediaType? {
        return savedStateHandle.get<MediaType>(key)
    }

    /**
     * A string other than the null marker is deserialized and cast; a result that is not a
     * MediaType throws ClassCastException.
     */
    override fun parseValue(value: String): MediaType? {
        // marker string that stands for a null argument
        return if (value == "\u0002null\u0003")
            null
        else stringSerializer.deserialize(value) as MediaType
    }

    override fun putValue(bundle: Bundle, key: String, value: MediaType?) {
        bundle.putParcelable(key, value)
    }

    override fun serializeValue(value: MediaType?): String {
        // Null is written as the percent-escaped form of the marker that parseValue compares in unescaped
        // form.
        return if (value != null)
            UrlCodec.encodeUrl(stringSerializer.serialize(value))
        else
            "%02null%03"
    }
}
