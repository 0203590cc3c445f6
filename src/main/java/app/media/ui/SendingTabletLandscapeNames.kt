package app.media.ui

import androidx.compose.ui.graphics.Color
import app.capability2.CapabilityData
import app.dialog.SenderTransferringDataViewState

// The names the sending screen's landscape tablet layout (SenderTransferTabletLandscapeContent) reads the view
// model's state and its categories by.

/** The ad layout replaces the grid while the native ad view is shown. */
internal val SenderTransferringDataViewState.showNativeAd: Boolean get() = showNativeAdView

internal val SenderTransferringDataViewState.capabilities: List<CapabilityData> get() = capabilitiesData
internal val SenderTransferringDataViewState.remainingTime: String get() = remainingTimeLeft

/**
 * The layout's cards take the amount sent, then a time, in the places where the other sending layouts hand them
 * overAllTransferredData and (once done) totalTransferTime: it reads the first under the name deviceName and the
 * second under transferredData. The sending state holds no device name.
 */
internal val SenderTransferringDataViewState.deviceName: String get() = overAllTransferredData
internal val SenderTransferringDataViewState.transferredData: String get() = totalTransferTime

/** The icon's background colour and its alpha. */
internal val CapabilityData.color: Color get() = iconBgColor
internal val CapabilityData.colorAlpha: Float get() = alphaValueForIconBg

/** The category's whole amount and the amount sent, as shown. */
internal val CapabilityData.totalCount: String get() = sizeOrCountFormatted
internal val CapabilityData.transferredCount: String get() = currentSizeOrCountFormatted
