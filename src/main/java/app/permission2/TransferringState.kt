/*
 * Immutable UI state for a transfer screen: progress flags, an activation code, a dialog, size
 * texts, and ad and showcase visibility. Every field has a default, so a no-argument
 * TransferringState() is a valid starting value.
 */
package app.permission2

import app.showcase.ShowcaseState
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

data class TransferringState(
    val isCompleted: Boolean = false,
    val isProgress: Boolean = false,
    val activationCode: String? = null,
    val progress: Boolean = false,
    val dialogConfiguration: DialogConfiguration? = null,
    val showScreenIntro: Boolean = false,
    val transferDataSize: String = "",
    val totalDataSize: String = "",
    val showNativeAdView: Boolean = true,
    val isShowcaseVisible: Boolean = false,
    val showcaseState: ShowcaseState = ShowcaseState()
)
