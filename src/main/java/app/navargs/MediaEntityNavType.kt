/*
 * Carries a MediaEntity through navigation, storing it as a Parcelable in a Bundle and a
 * SavedStateHandle and, for routes, turning it into a string with stringSerializer and back.
 * serializeValue and parseValue form a pair: a non-null value is serialized and passed through
 * UrlCodec.encodeUrl, and null becomes a fixed marker that parseValue maps back to null.
 */
package app.navargs

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import app.encoding.UrlCodec
import fensaro.BundleSerializer
import navtype.NavTypeSerializer
import com.zalrozo.storage.engine.api.old.model.MediaEntity

class MediaEntityNavType(val stringSerializer: NavTypeSerializer<Parcelable>) :
    BundleSerializer<MediaEntity>() {
    override fun put(bundle: Bundle, key: String, value: MediaEntity?) {
        return putValue(bundle, key, value)
    }

    override fun getValue(bundle: Bundle, key: String): MediaEntity? {
        return bundle.getParcelable(key)
    }

    override fun getFromSavedState(
        savedStateHandle: SavedStateHandle,
        key: String
    ): MediaEntity? {
        return savedStateHandle.get<MediaEntity>(key)
    }

    /**
     * Any string other than the null marker is deserialized and cast, so a result that is not a
     * MediaEntity throws ClassCastException.
     */
    override fun parseValue(value: String): MediaEntity? {
        // marker string that stands for a null argument
        return if (value == "\u0002null\u0003")
            null
        else stringSerializer.deserialize(value) as MediaEntity
    }

    override fun putValue(bundle: Bundle, key: String, value: MediaEntity?) {
        bundle.putParcelable(key, value)
    }

    override fun serializeValue(value: MediaEntity?): String {
        // Null is written as the percent-escaped form of the marker that parseValue compares in unescaped
        // form.
        return if (value != null)
            UrlCodec.encodeUrl(stringSerializer.serialize(value))
        else
            "%02null%03"
    }
}
