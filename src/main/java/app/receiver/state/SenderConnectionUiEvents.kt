package app.receiver.state

/**
 * What the sender's connection screen reports to its view model: the typed activation code, a
 * scanned QR code, the scanner being switched, permission and intro results, and the connection
 * being made.
 */
sealed interface SenderConnectionUiEvents {
    /**
     * The activation code field now holds code.
     */
    data class ActivationCodeChanged(val code: String) : SenderConnectionUiEvents

    /**
     * The user confirmed the typed activation code.
     */
    data object ActivationCodeSubmitted : SenderConnectionUiEvents

    /**
     * The QR scanner was switched on (enabled true) or off.
     */
    data class QrScannerToggled(val enabled: Boolean) : SenderConnectionUiEvents

    data object BackRequested : SenderConnectionUiEvents

    /**
     * The scanner read a QR code; payload is its raw text.
     */
    data class QrCodeScanned(val payload: String) : SenderConnectionUiEvents

    data object CameraPermissionGranted : SenderConnectionUiEvents

    /**
     * The screen intro was seen to its end or dismissed.
     */
    data object ScreenIntroSeen : SenderConnectionUiEvents

    /**
     * The user asked to see the screen intro again.
     */
    data object ShowScreenIntro : SenderConnectionUiEvents

    data object ConnectionEstablished : SenderConnectionUiEvents

    /**
     * The permission screen came back: granted is true only for a granted request.
     */
    data class PermissionResult(val granted: Boolean) : SenderConnectionUiEvents

    /**
     * Nothing to do, as when the screen intro closes without being seen to its end.
     */
    data object Default : SenderConnectionUiEvents
}
