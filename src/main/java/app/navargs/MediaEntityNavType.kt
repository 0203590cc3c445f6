package app.navargs

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import com.zalrozo.storage.engine.api.old.model.MediaEntity

class MediaEntityNavType(val stringSerializer: jb0.b_2) :
    jb0.a_2<MediaEntity?>() {
    override fun h(bundle: Bundle, key: String, value: MediaEntity?) {
        return putValue(bundle, key, value)
    }

    override fun a(bundle: Bundle, key: String): MediaEntity? {
        // Reads back what putValue stored with putParcelable. A missing key gives null.
        return bundle.getParcelable(key)
    }

    fun getFromSavedState(
        savedStateHandle: SavedStateHandle,
        key: String
    ): MediaEntity? {
        return savedStateHandle.get<MediaEntity>(key)
    }

    override fun f(value: String): MediaEntity? {
        // marker string that stands for a null argument
        return if (value == "\u0002null\u0003")
            null
        else stringSerializer.a(value) as MediaEntity
    }

    fun putValue(bundle: Bundle, key: String, value: MediaEntity?) {
        bundle.putParcelable(key, value)
    }

    fun serializeValue(value: MediaEntity?): String {
        // Null is written as the percent-escaped form of the marker that f() compares in unescaped
        // form.
        return if (value != null)
            nb0.a_2.b(stringSerializer.b(value))
        else
            "%02null%03"
    }
}
