package app.navargs

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import com.zalrozo.common.ui.dialog.compose.ComposeDialogConfiguration

/**
 * Stores the configuration in a Bundle as a Parcelable. Route strings are decoded through
 * stringSerializer.
 */
class ComposeDialogConfigurationNavType(val stringSerializer: jb0.b_2) :
    jb0.a_2<ComposeDialogConfiguration?>() {
    override fun h(bundle: Bundle, key: String, value: ComposeDialogConfiguration?) {
        return putValue(bundle, key, value)
    }

    override fun a(bundle: Bundle, key: String): ComposeDialogConfiguration? {
        // Reads back what putValue stored with putParcelable. A missing key gives null.
        return bundle.getParcelable(key)
    }

    fun getFromSavedState(
        savedStateHandle: SavedStateHandle,
        key: String
    ): ComposeDialogConfiguration? {
        return savedStateHandle.get<ComposeDialogConfiguration>(key)
    }

    override fun f(value: String): ComposeDialogConfiguration? {
        // marker string that stands for a null argument
        return if (value == "\u0002null\u0003")
            null
        else stringSerializer.a(value) as ComposeDialogConfiguration
    }

    fun putValue(bundle: Bundle, key: String, value: ComposeDialogConfiguration?) {
        bundle.putParcelable(key, value)
    }

}
