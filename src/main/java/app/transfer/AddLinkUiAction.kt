package app.transfer

/**
 * Where incoming MMS bytes go: nowhere yet, the message buffer, or the current part's file.
 */
enum class AddLinkUiAction {
    EMPTY,
    FULL,
    RECEIVING_DATA,
    RECEIVING_PART
}
