package app.components2

/** Whether the soft keyboard is shown over the screen. */
enum class KeyboardState {
    Opened,
    Closed,
}
