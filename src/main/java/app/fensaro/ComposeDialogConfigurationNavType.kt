/*
 * Carries ComposeDialogConfiguration as a navigation argument. It is stored as a Parcelable in a
 * Bundle, or read from a SavedStateHandle. Route text is parsed through the shared
 * stringSerializer, with a control-character marker meaning null.
 */
package app.fensaro

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import com.zalrozo.common.ui.dialog.compose.ComposeDialogConfiguration
import navserialization.BundleSerializer
import android.os.Parcelable
import navserialization.NavTypeSerializer

class ComposeDialogConfigurationNavType(private val stringSerializer: NavTypeSerializer<Parcelable>) :
    BundleSerializer<ComposeDialogConfiguration?>() {
    override fun put(bundle: Bundle, key: String, value: ComposeDialogConfiguration?) {
        bundle.putParcelable(key, value)
    }

    override fun get(bundle: Bundle, key: String): ComposeDialogConfiguration? {
        return bundle.getParcelable<ComposeDialogConfiguration>(key)
    }

    /**
     * Returns null when the handle has no value under key.
     */
    fun get(savedStateHandle: SavedStateHandle, key: String): ComposeDialogConfiguration? {
        return savedStateHandle.get<ComposeDialogConfiguration>(key)
    }

    override fun parse(value: String): ComposeDialogConfiguration? {
        // Control-character marker that stands for a null argument
        if (value == "\u0002null\u0003") {
            return null
        } else {
            // The cast throws a ClassCastException if stringSerializer yields some other
            // Parcelable.
            return stringSerializer.deserialize(value) as ComposeDialogConfiguration
        }
    }
}
