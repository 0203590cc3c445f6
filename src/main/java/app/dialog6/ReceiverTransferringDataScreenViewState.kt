/*
 * Holds the immutable state of the receiver's data-transfer screen, and is updated by copying. The
 * defaults are: not loading, no dialog and no showcase data (null), and transferStartTime set to
 * 0.
 */
package app.dialog6

import app.showcase.ShowcaseState
import app.text.compose.ShowcaseViewData
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

data class ReceiverTransferringDataScreenViewState(
    val loading: Boolean = false,
    val showScreenIntro: Boolean = false,
    val transferStartTime: Long = 0,
    val isNativeAdEligible: Boolean = false,
    val showNativeAdView: Boolean = false,
    val showTransferCompletedAnimation: Boolean = false,
    val dialogConfiguration: DialogConfiguration? = null,
    val whatsappShowcaseViewData: ShowcaseViewData? = null,
    val appsInstallShowcaseViewData: ShowcaseViewData? = null,
    val showcaseState: ShowcaseState = ShowcaseState()
)
