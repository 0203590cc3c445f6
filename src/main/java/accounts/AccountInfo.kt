package accounts

/**
 * A contacts account on the device: its name, its type and the label shown for it.
 */
data class AccountInfo(
    val name: String,
    val accountType: String,
    val label: String
)
