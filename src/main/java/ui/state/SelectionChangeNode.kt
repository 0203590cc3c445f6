/*
 * A Compose modifier node that remembers the last value it was given and forwards only changes to
 * a callback that can be replaced.
 */
package ui.state

import androidx.compose.ui.Modifier

class SelectionChangeNode(
    private var onChange: (SmsRepository) -> Unit
) : Modifier.Node(), ProfileApi {
    
    /**
     * Starts as null, so the first onValueChanged call always fires the callback.
     */
    private var value: SmsRepository? = null

    // Notifies the callback only when the value actually changes
    override fun onValueChanged(newValue: SmsRepository) {
        if (value != newValue) {
            value = newValue
            onChange(newValue)
        }
    }

    /**
     * Replacing the callback keeps the stored value, so the new callback runs only when a
     * differing value arrives.
     */
    fun setOnChange(onChange: (SmsRepository) -> Unit) {
        this.onChange = onChange
    }
}
