package appinfo

/**
 * Where a restored or new contact is written: a named account (name and type), or the device
 * alone (no account).
 */
sealed class TargetAccount {
    data class Named(val name: String, val type: String) : TargetAccount()

    data object Local : TargetAccount()
}
