/*
 * Carries TransferMode as a navigation argument. put and get store it as a Parcelable in a Bundle,
 * or read it from a SavedStateHandle. serialize and parse convert it to route text and back
 * through stringSerializer, using a fixed marker for null.
 */
package app.fensaro

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import com.zalrozo.transfer.common.model.TransferMode
import app.encoding.UrlCodec
import navserialization.BundleSerializer
import android.os.Parcelable
import navserialization.NavTypeSerializer

class TransferModeNavType(private val stringSerializer: NavTypeSerializer<Parcelable>) :
    BundleSerializer<TransferMode?>() {
    override fun put(bundle: Bundle, key: String, value: TransferMode?) {
        bundle.putParcelable(key, value)
    }

    override fun get(bundle: Bundle, key: String): TransferMode? {
        return bundle.getParcelable<TransferMode>(key)
    }

    fun get(savedStateHandle: SavedStateHandle, key: String): TransferMode? {
        return savedStateHandle.get<TransferMode>(key)
    }

    /**
     * Matches the decoded form of the %02null%03 marker written by serialize. Anything else is
     * deserialized and must be a TransferMode, or the cast throws.
     */
    override fun parse(value: String): TransferMode? {
        // Control-character marker that stands for a null argument
        if (value == "\u0002null\u0003") {
            return null
        } else {
            return stringSerializer.deserialize(value) as TransferMode
        }
    }

    fun serialize(value: TransferMode?): String {
        // URL-encoding keeps the serialized text usable inside a route. Null maps to the
        // percent-encoded marker instead.
        return if (value == null) {
            "%02null%03"
        } else {
            UrlCodec.encodeUrl(stringSerializer.serialize(value))
        }
    }
}
