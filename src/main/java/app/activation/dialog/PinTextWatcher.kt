/*
 * Forwards each text change of a view to a callback as a String, turning a null sequence into an
 * empty string.
 */
package app.activation.dialog

import android.text.Editable
import android.text.TextWatcher

class PinTextWatcher(
    private val onTextChange: (String) -> Unit
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onTextChange(s?.toString().orEmpty())
    }

    override fun afterTextChanged(s: Editable?) {}
}
