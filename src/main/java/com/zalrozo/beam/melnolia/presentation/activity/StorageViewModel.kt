/*
 * Supplies storage UI state: the base StateViewModel takes its state from adRepository.overlay,
 * and the starting value wraps a first-time check for the STORAGE module. A stored boolean records
 * whether a storage action happened: creating this view model sets it to false, and
 * markActionPerformed sets it to true.
 */
package com.zalrozo.beam.melnolia.presentation.activity

import app.account.ModuleType
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.storage3.KeyValueStore2
import app.reminder2.ReminderPolicy
import app.scanner2.ScannerHost
import app.storage4.StorageUiState
import app.state4.StateViewModel

@HiltViewModel
class StorageViewModel @Inject constructor(
    appFeatureUsageChecker: ReminderPolicy,
    adRepository: ScannerHost,
    storage: KeyValueStore2
) : StateViewModel<StorageUiState, Nothing>(stateSource = adRepository.overlay) {

    private val featureUsage = StorageUiState(
        appFeatureUsageChecker.isFirstTime(
            ModuleType.STORAGE,
            false
        )
    )

    /**
     * Every read returns the same object, which was computed once at construction.
     */
    override val initialState: StorageUiState
        get() = featureUsage

    companion object {
        fun KeyValueStore2.markActionPerformed() {
            store("action_performed_storage", true)
        }
    }

    init {
        storage.store("action_performed_storage", false)
    }
}
