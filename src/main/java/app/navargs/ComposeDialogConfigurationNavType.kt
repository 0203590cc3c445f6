/*
 * Lets a ComposeDialogConfiguration travel as a navigation argument. In a Bundle and a
 * SavedStateHandle it is kept as a Parcelable under the given key, while a string route value is
 * turned back into an object by stringSerializer. put only forwards to putValue, so both write
 * paths store the value the same way.
 */
package app.navargs

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import app.encoding.UrlCodec
import fensaro.BundleSerializer
import navtype.NavTypeSerializer
import com.zalrozo.common.ui.dialog.compose.ComposeDialogConfiguration

class ComposeDialogConfigurationNavType(val stringSerializer: NavTypeSerializer<Parcelable>) :
    BundleSerializer<ComposeDialogConfiguration>() {
    override fun put(bundle: Bundle, key: String, value: ComposeDialogConfiguration?) {
        return putValue(bundle, key, value)
    }

    override fun getValue(bundle: Bundle, key: String): ComposeDialogConfiguration? {
        return bundle.getParcelable(key)
    }

    override fun getFromSavedState(
        savedStateHandle: SavedStateHandle,
        key: String
    ): ComposeDialogConfiguration? {
        return savedStateHandle.get<ComposeDialogConfiguration>(key)
    }

    /**
     * Any string other than the null marker is deserialized and cast, so a deserialized Parcelable
     * of another type throws ClassCastException.
     */
    override fun parseValue(value: String): ComposeDialogConfiguration? {
        // marker string that stands for a null argument
        return if (value == "\u0002null\u0003")
            null
        else stringSerializer.deserialize(value) as ComposeDialogConfiguration
    }

    override fun putValue(bundle: Bundle, key: String, value: ComposeDialogConfiguration?) {
        bundle.putParcelable(key, value)
    }

}
