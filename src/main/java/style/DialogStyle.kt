package style

/** The colour scheme of a view-based dialog's buttons. */
enum class DialogStyle {
    WHITE,
    BLUE,
    RED,
}
