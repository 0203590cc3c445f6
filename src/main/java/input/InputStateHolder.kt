/*
 * Holds the current input type in Compose mutable state, so composables that read getType
 * recompose when setType replaces the stored InputType.
 */
package input

import androidx.compose.runtime.mutableStateOf

class InputStateHolder(type: Int,
                       val onChange: (InputType) -> Unit) : InputHolder {

    private val state = mutableStateOf(InputType(type))

    override fun getType(): Int {
        return state.value.value
    }

    fun setType(type: Int) {
        val inputType = InputType(type)
        state.value = inputType
    }
}
