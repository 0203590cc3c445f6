package dialogmodel

import gr.DialogResult

/** The cancel-subscription dialog's answer, read from the key its fragment result carries. */
enum class SubscriptionCancellationResult(val result: DialogResult) {
    CONFIRMED(DialogResult.BUTTON_YES),
    KEEP(DialogResult.BUTTON_NO),
    DISMISS(DialogResult.DISMISS);

    companion object {
        fun fromKey(key: String): SubscriptionCancellationResult? =
            DialogResult.fromString(key)?.let { result -> entries.firstOrNull { it.result == result } }
    }
}
