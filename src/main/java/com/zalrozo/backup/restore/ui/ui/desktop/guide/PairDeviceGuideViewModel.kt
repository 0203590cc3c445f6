/*
 * Exposes the pair-device guide items as the initial state of a pending-action view model.
 */
package com.zalrozo.backup.restore.ui.ui.desktop.guide

import app.pairing.PairDeviceGuideProvider
import app.pairing.PairDeviceGuideUiState
import ui.base.PendingActionViewModel

class PairDeviceGuideViewModel constructor(
    val pairDeviceGuideItemsProvider: PairDeviceGuideProvider,
) : PendingActionViewModel<PairDeviceGuideUiState>() {

    /**
     * The guide items come from the provider whenever the base class builds the initial state.
     */
    override fun initialState(): PairDeviceGuideUiState =
        PairDeviceGuideUiState(pairDeviceGuideItemsProvider.getGuideItems())

}
