package transfer.sending.screens

import androidx.compose.ui.graphics.Color
import app.capability2.CapabilityData
import app.dialog.SenderTransferringDataViewState

// The names the sending screen's tablet layouts read the view model's state by.

/** The ad layout replaces the list while the native ad view is shown. */
internal val SenderTransferringDataViewState.showNativeAd: Boolean get() = showNativeAdView

/** The amount sent so far and the time left. */
internal val SenderTransferringDataViewState.transferred: String get() = overAllTransferredData
internal val SenderTransferringDataViewState.remaining: String get() = remainingTimeLeft

/** The overall progress as shown, e.g. "42%" (overAllProgress is in percent). */
internal val SenderTransferringDataViewState.overAllProgressText: String get() = "${overAllProgress.toInt()}%"

/** A category's amount sent so far and its whole amount, as shown. */
internal val CapabilityData.transferredAmount: String get() = currentSizeOrCountFormatted
internal val CapabilityData.totalAmount: String get() = sizeOrCountFormatted

/** How many items (or bytes) the category holds. */
internal val CapabilityData.itemCount: Long get() = totalSizeAndCount

/** The icon's background colour and its alpha. */
internal val CapabilityData.color: Color get() = iconBgColor
internal val CapabilityData.colorAlpha: Float get() = alphaValueForIconBg

// The names the landscape tablet layout (SenderTransferLTLScreen) reads by.

internal val SenderTransferringDataViewState.capabilities: List<CapabilityData> get() = capabilitiesData
internal val SenderTransferringDataViewState.isCompleted: Boolean get() = isTransferCompleted
internal val SenderTransferringDataViewState.transferredData: String get() = overAllTransferredData
internal val SenderTransferringDataViewState.remainingTime: String get() = remainingTimeLeft

internal val CapabilityData.backgroundColor: Color get() = iconBgColor
internal val CapabilityData.backgroundAlpha: Float get() = alphaValueForIconBg

/** How much of the category is sent (bytes or items), and its whole and sent amounts as shown. */
internal val CapabilityData.currentSize: Long get() = currentSizeOrCount
internal val CapabilityData.totalText: String get() = sizeOrCountFormatted
internal val CapabilityData.progressText: String get() = currentSizeOrCountFormatted
