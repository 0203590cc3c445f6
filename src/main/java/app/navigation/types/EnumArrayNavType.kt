/*
 * Carries an array of enums as a navigation argument. Bundles hold it as a Serializable. In routes
 * it is bracketed, comma-separated names, which parseValue splits back into strings for the
 * converter.
 */
package app.navigation.types

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import com.ramcosta.composedestinations.navargs.DestinationsNavType

class EnumArrayNavType(
    private val converter: (List<String>) -> Array<Enum<*>>
) : DestinationsNavType<Array<Enum<*>>?>() {

    override fun put(bundle: Bundle, key: String, value: Array<Enum<*>>?) = bundle.putSerializable(key, value)

    override fun get(bundle: Bundle, key: String): Array<Enum<*>>? = bundle.getSerializable(key) as Array<Enum<*>>?

    override fun get(savedStateHandle: SavedStateHandle, key: String): Array<Enum<*>>? {
        return savedStateHandle[key]
    }

    /**
     * The empty case is handled separately because splitting an empty body would yield one empty
     * name instead of none.
     */
    override fun parseValue(value: String): Array<Enum<*>>? = when (value) {
        "\u0002null\u0003" -> null
        "[]" -> converter(emptyList())
        else -> {
            // For example "[A%2CB]" becomes ["A", "B"]; the encoded comma is used as the separator
            // when present, plain commas otherwise.
            val split = value
                .subSequence(1, value.length - 1)
                .run { if (contains("%2C")) split("%2C") else split(",") }
            converter(split)
        }
    }

    override fun serializeValue(value: Array<Enum<*>>?): String {
        return when {
            value == null -> "%02null%03"
            else -> "[" + value.joinToString(separator = ",") { it.name } + "]"
        }
    }
}
