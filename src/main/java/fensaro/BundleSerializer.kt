package fensaro

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import app.encoding.UrlCodec
import com.ramcosta.composedestinations.navargs.DestinationsNavType

/**
 * Stores a navigation argument of type [T] in a Bundle and reads it back from a Bundle, from
 * saved state or from its text form in a route.
 */
abstract class BundleSerializer<T> : DestinationsNavType<T?>() {

    abstract fun getValue(bundle: Bundle, key: String): T?

    abstract fun putValue(bundle: Bundle, key: String, value: T?)

    /** Reads the value from its text form in a route. */
    abstract override fun parseValue(value: String): T?

    /** Saved state keeps the value itself. */
    open fun getFromSavedState(savedStateHandle: SavedStateHandle, key: String): T? =
        savedStateHandle.get<T>(key)

    /** The route form of [value]: the null marker, or its URL-encoded text. */
    override fun get(bundle: Bundle, key: String): T? = getValue(bundle, key)

    override fun put(bundle: Bundle, key: String, value: T?) = putValue(bundle, key, value)

    override fun get(savedStateHandle: SavedStateHandle, key: String): T? = getFromSavedState(savedStateHandle, key)

    override fun serializeValue(value: T?): String = serializeProfile(value)

    open fun serializeProfile(value: T?): String =
        if (value == null) NULL_IN_ROUTE else UrlCodec.encodeUrl(value.toString())

    companion object {
        const val NULL_IN_ROUTE = "%02null%03"
    }
}
