/*
 * Builds the clone main state once from ReminderPolicy's first-time check for the CLONE module. It
 * clears the "action_performed_clone" flag on each creation, and the companion's extension sets
 * that flag back to true.
 */
package com.zalrozo.beam.clone.presentation.activity

import app.scanner2.ScannerHost
import app.clone.CloneMainUiState
import app.account.ModuleType
import app.reminder2.ReminderPolicy
import javax.inject.Inject
import storage.KeyValueStore
import app.state4.StateViewModel

class CloneMainViewModel @Inject constructor(
    appFeatureUsageChecker: ReminderPolicy,
    adRepository: ScannerHost,
    storage: KeyValueStore,
) : StateViewModel<CloneMainUiState, Nothing>(stateSource = adRepository.getOverlay()) {

    private val mainUiState = CloneMainUiState(
        appFeatureUsageChecker.isFirstTime(ModuleType.CLONE, false)
    )

    init {
        // Each new instance writes false, so the flag reads true only after markActionPerformed
        // runs after this point.
        storage.store("action_performed_clone", false)
    }

    override val initialState: CloneMainUiState get() = mainUiState

    companion object {
        fun KeyValueStore.markActionPerformed() {
            store("action_performed_clone", true)
        }

        /** A clone has reached its transfer on this phone: the module's action counts as performed. */
        fun attachStorage(storage: KeyValueStore) = storage.markActionPerformed()
    }
}
