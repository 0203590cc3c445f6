package app.transfer

/** How this phone takes part in a transfer, as its QR code tells the other phone: the link protocol and the app it runs. */
interface TransferConfigurationProvider {
    /** The link the phones transfer over. */
    val protocol: String

    /** The app on this phone that the other phone connects to. */
    fun connectionType(): String
}
