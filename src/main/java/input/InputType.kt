/*
 * Inline wrapper around an Int input code with Keyboard and Touch constants; toString names those
 * two and prints Error for any other value.
 */
package input

@JvmInline
value class InputType(val value: Int) {
    companion object {
        private const val TOUCH = 1
        private const val KEYBOARD = 2

        val Keyboard = InputType(KEYBOARD)
        val Touch = InputType(TOUCH)
    }
    override fun toString(): String {
        return when(value) {
            KEYBOARD -> "Keyboard"
            TOUCH -> "Touch"
            else -> "Error"
        }
    }
}
