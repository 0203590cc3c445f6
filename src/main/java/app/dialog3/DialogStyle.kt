package app.dialog3

/** The kind of a dialog's primary action, which picks its button colours. */
enum class DialogStyle {
    SIMPLE,
    SENSITIVE,
    CONNECTION,
}
