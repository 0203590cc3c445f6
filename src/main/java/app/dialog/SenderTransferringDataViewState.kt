package app.dialog

import androidx.compose.runtime.Stable
import app.capability2.CapabilityData
import app.showcase.ShowcaseState
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/**
 * Represents the UI state for the sender transferring data screen, including progress,
 * dialogs, ad and intro states.
 * @property dialogConfiguration The current dialog configuration to show (null if no dialog).
 * @property loading Indicates if data is being loaded.
 * @property overAllProgress Overall progress of the transfer.
 * @property overAllTransferredData Human-readable string of data transferred so far.
 * @property remainingTimeLeft Human-readable string of estimated time left for transfer.
 * @property transferStartTime Timestamp when the transfer started.
 * @property totalTransferTime Human-readable string of total transfer time.
 * @property isTransferCompleted Indicates whether the transfer has completed.
 * @property showTransferCompletedAnimation Triggers animation after transfer completion.
 * @property isNativeAdEligible Indicates if a native ad can be shown for this transfer.
 * @property showNativeAdView Whether the native ad view is shown.
 * @property capabilitiesData Capabilities data shown on the screen.
 * @property showScreenIntro Whether the screen intro is shown.
 * @property showcaseState Current state of showcase onboarding steps.
 * @property showInactivityAd Whether the ad shown after a while without user activity is up.
 */
@Stable
data class SenderTransferringDataViewState(
    val dialogConfiguration: DialogConfiguration? = null,
    val loading: Boolean = false,
    val overAllProgress: Float = 0.0f,
    val overAllTransferredData: String = "0 Bytes",
    val remainingTimeLeft: String = "0 sec",
    val transferStartTime: Long = 0L,
    val totalTransferTime: String = "",
    val isTransferCompleted: Boolean = false,
    val showTransferCompletedAnimation: Boolean = false,
    val isNativeAdEligible: Boolean = false,
    val showNativeAdView: Boolean = false,
    val capabilitiesData: List<CapabilityData>,
    val showScreenIntro: Boolean = false,
    val showcaseState: ShowcaseState = ShowcaseState(),
    val showInactivityAd: Boolean = false,
) {
    /** The name the sending screen reads the completion by. */
    val transferCompleted: Boolean get() = isTransferCompleted

    /** The names the sending layouts read: the overall progress (0 to 1; overAllProgress is in percent), the amount sent, the time left and the whole transfer's time. */
    val progress: Float get() = overAllProgress / 100f
    val transferredSize: String get() = overAllTransferredData
    val timeRemaining: String get() = remainingTimeLeft
    val totalTime: String get() = totalTransferTime
}
