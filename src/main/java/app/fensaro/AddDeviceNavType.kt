/*
 * Carries AddDeviceNavArgs as a navigation argument. put and get store it as a Parcelable in a
 * Bundle, or read it back from a SavedStateHandle. serialize and parse turn it into route text and
 * back through the shared stringSerializer, with a fixed marker standing for null.
 */
package app.fensaro

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import com.zalrozo.backup.restore.ui.ui.add_device.AddDeviceNavArgs
import app.encoding.UrlCodec
import navserialization.BundleSerializer
import android.os.Parcelable
import navserialization.NavTypeSerializer

class AddDeviceNavType(private val stringSerializer: NavTypeSerializer<Parcelable>) : BundleSerializer<AddDeviceNavArgs?>() {
    override fun put(bundle: Bundle, key: String, value: AddDeviceNavArgs?) {
        bundle.putParcelable(key, value)
    }

    override fun get(bundle: Bundle, key: String): AddDeviceNavArgs? {
        return bundle.getParcelable<AddDeviceNavArgs>(key)
    }

    fun get(savedStateHandle: SavedStateHandle, key: String): AddDeviceNavArgs? {
        return savedStateHandle.get<AddDeviceNavArgs>(key)
    }

    /**
     * Reverses serialize: the control-character text is the decoded form of %02null%03. Any other
     * value goes to stringSerializer, and the cast throws if the result is not an
     * AddDeviceNavArgs.
     */
    override fun parse(value: String): AddDeviceNavArgs? {
        // Control-character marker that stands for a null argument
        if (value == "\u0002null\u0003") {
            return null
        } else {
            return stringSerializer.deserialize(value) as AddDeviceNavArgs
        }
    }

    fun serialize(value: AddDeviceNavArgs?): String {
        // Null becomes the percent-encoded marker. Other values are serialized, then URL-encoded
        // so the text can sit inside a route.
        return if (value == null) {
            "%02null%03"
        } else {
            UrlCodec.encodeUrl(stringSerializer.serialize(value))
        }
    }
}
