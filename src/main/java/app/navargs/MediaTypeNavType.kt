package app.navargs

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import com.zalrozo.beam.melnolia.presentation.util.MediaType

class MediaTypeNavType(val stringSerializer: jb0.b_2) :
    jb0.a_2<MediaType?>() {
    override fun h(bundle: Bundle, key: String, value: MediaType?) {
        return putValue(bundle, key, value)
    }

    override fun a(bundle: Bundle, key: String): MediaType? {
        // Reads back what putValue stored with putParcelable. A missing key gives null.
        return bundle.getParcelable(key)
    }

    fun getFromSavedState(
        savedStateHandle: SavedStateHandle,
        key: String
    ): MediaType? {
        return savedStateHandle.get<MediaType>(key)
    }

    override fun f(value: String): MediaType? {
        // marker string that stands for a null argument
        return if (value == "\u0002null\u0003")
            null
        else stringSerializer.a(value) as MediaType
    }

    fun putValue(bundle: Bundle, key: String, value: MediaType?) {
        bundle.putParcelable(key, value)
    }

    fun serializeValue(value: MediaType?): String {
        // Null is written as the percent-escaped form of the marker that f() compares in unescaped
        // form.
        return if (value != null)
            nb0.a_2.b(stringSerializer.b(value))
        else
            "%02null%03"
    }
}
