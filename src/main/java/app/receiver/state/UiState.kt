package app.receiver.state

import android.graphics.Bitmap
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/**
 * Screen state of the receiver's connection screen: the texts, the QR code and activation code
 * the sender uses to connect, this device's name and Wi-Fi network, and the intro, loading and
 * dialog flags. The QR code and the activation code are empty until they are made.
 */
data class UiState(
    val title: String,
    val description: String,
    val codeDescription: String,
    val howToDescription: String,
    val launchDescription: String,
    val showIntro: Boolean,
    val loading: Boolean = false,
    val dialogConfiguration: DialogConfiguration? = null,
    val qrBitmap: Bitmap? = null,
    val activationCode: String = "",
    val deviceName: String? = null,
    val wifiName: String? = null,
)
