package gr

/** The button that closed a dialog; key is what the dialog's result carries (read back as a [DialogResult]). */
enum class DialogActionType(val key: String) {
    POSITIVE(DialogResult.BUTTON_YES.key),
    NEGATIVE(DialogResult.BUTTON_NO.key),
    CLOSE(DialogResult.DISMISS.key),
}
