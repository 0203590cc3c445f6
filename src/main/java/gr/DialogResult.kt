package gr

/** A dialog's outcome as its fragment result reports it. */
enum class DialogResult(val key: String) {
    BUTTON_YES("button_yes"),
    BUTTON_NO("button_no"),
    DISMISS("dismiss");

    companion object {
        fun fromString(key: String): DialogResult? = entries.firstOrNull { it.key == key }
    }
}
