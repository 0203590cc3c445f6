package app.dialog3

/**
 * How a dialog button is drawn.
 */
enum class ButtonStyle {
    FILLED,
    OUTLINED,
    TRANSPARENT
}
