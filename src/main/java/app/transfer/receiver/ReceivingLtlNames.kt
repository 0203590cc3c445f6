package app.transfer.receiver

import androidx.compose.foundation.ScrollState
import app.dialog6.ReceiverTransferringDataViewState
import app.showcase.ScrollTarget
import app.showcase.ShowcaseItem
import app.text.compose.ShowcaseViewData
import com.zalrozo.beam.clone.presentation.transferring.recieving.ReceiverTransferringDataScreenViewModel
import com.zalrozo.beam.clone.presentation.transferring.recieving.ReceivingEvent

// The names the receiving screen's large landscape tablet layout (ReceiverTransferLTLScreen) reads the view model
// and its state by. The view model keeps its labels in private state holders of these names; the layout reads
// their public values.

internal val ReceiverTransferringDataScreenViewModel.isTransferDone: Boolean get() = isTransferFinished

/** Received so far; the time elapsed; the whole transfer's time once done. */
internal val ReceiverTransferringDataScreenViewModel.sizeLabel: String get() = sizeText
internal val ReceiverTransferringDataScreenViewModel.timeLabel: String get() = currentTimeText
internal val ReceiverTransferringDataScreenViewModel.remainingTimeLabel: String get() = remainingTimeText

/** The overall progress, in percent. */
internal fun ReceiverTransferringDataScreenViewModel.getProgress(): Float = progress

internal fun ReceiverTransferringDataScreenViewModel.onEvent(event: ReceivingEvent) = handleCapabilityEvent(event)

/** The ad layout replaces the grid while the native ad view is shown. */
internal val ReceiverTransferringDataViewState.showNativeAd: Boolean get() = showNativeAdView

/** The intro's targets once the transfer is done: the apps' Install first, then WhatsApp's Restore. */
internal val ReceiverTransferringDataViewState.firstShowcaseItem: ShowcaseItem? get() = appsInstallShowcaseViewData?.toShowcaseItem()
internal val ReceiverTransferringDataViewState.secondShowcaseItem: ShowcaseItem? get() = whatsappShowcaseViewData?.toShowcaseItem()

private fun ShowcaseViewData.toShowcaseItem() = ShowcaseItem(index, description)

/** The showcase scrolls the layout's own [state]. */
internal fun ScrollTarget.Companion.Scrollable(state: ScrollState): ScrollTarget.ByScrollState = ScrollTarget.ByScrollState(state)
