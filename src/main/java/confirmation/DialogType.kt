package confirmation

/** The confirmations the bookmark screens ask for before deleting. */
enum class DialogType {
    DELETE_LINK,
    DELETE_CATEGORY,
}
