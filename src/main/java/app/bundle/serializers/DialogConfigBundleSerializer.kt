/*
 * Moves a ComposeDialogConfiguration between navigation argument forms. It is stored in and read
 * back from a Bundle as a Parcelable, and it is rebuilt from a string argument through the
 * injected NavTypeSerializer. A fixed marker string stands for null, and any other string is
 * deserialized.
 */
package app.bundle.serializers

import android.os.Bundle
import android.os.Parcelable
import com.zalrozo.common.ui.dialog.compose.ComposeDialogConfiguration
import fensaro.BundleSerializer
import fensaro.NavTypeSerializer

class DialogConfigBundleSerializer(private val stringSerializer: NavTypeSerializer<Parcelable>) :
    BundleSerializer<ComposeDialogConfiguration>() {

    override fun getValue(bundle: Bundle, key: String): ComposeDialogConfiguration? {
        return bundle.getParcelable(key)
    }

    override fun putValue(bundle: Bundle, key: String, value: ComposeDialogConfiguration?) {
        bundle.putConfiguration(key, value)
    }

    override fun parseValue(value: String): ComposeDialogConfiguration? {
        // Marker used for a null argument
        if (value == "\u0002null\u0003") {
            return null
        }
        // The cast throws ClassCastException if the deserialized Parcelable is some other type, so
        // the string must have been produced from a ComposeDialogConfiguration.
        return stringSerializer.deserialize(value) as ComposeDialogConfiguration
    }

    private fun Bundle.putConfiguration(
        key: String,
        configuration: ComposeDialogConfiguration?
    ) {
        putParcelable(key, configuration)
    }
}
