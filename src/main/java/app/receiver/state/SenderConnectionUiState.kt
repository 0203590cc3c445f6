/*
 * Holds the immutable state of a screen for connecting to a sender: display texts, loading and
 * permission flags, network names, optional dialog configurations, the typed activation code and
 * flags for enabling actions. Changed states are produced with the data class's generated copy().
 */
package app.receiver.state

import app.showcase.ShowcaseState
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/**
 * Only the four texts and showScreenIntro lack defaults, so every construction must supply them.
 * The QR scanner starts enabled, and all other flags start false.
 */
data class SenderConnectionUiState(
    val title: String,
    val qrScannerDescription: String,
    val activationCodeDescription: String,
    val openModuleDescription: String,
    val loading: Boolean = false,
    val ssidName: String? = null,
    val receiverSsidName: String? = null,
    val dialogConfiguration: DialogConfiguration? = null,
    val wifiInfoDialogConfiguration: DialogConfiguration? = null,
    val activationCode: String = "",
    val isContinueEnabled: Boolean = false,
    val connectionSuccess: Boolean = false,
    val hasCameraPermission: Boolean = false,
    val showScreenIntro: Boolean,
    val showcaseState: ShowcaseState = ShowcaseState(),
    val isQrCodeScannerEnabled: Boolean = true,
    /** The share sender's activation code has all six digits. */
    val isCodeComplete: Boolean = false,
)
