/*
 * Answers the share module's first-time check from ReminderPolicy and caches the answer. Each time
 * the view model is created, it resets the "action_performed_share" flag to false, and the
 * companion extension sets that flag back to true.
 */
package com.zalrozo.beam.share.presentation.activity

import androidx.lifecycle.ViewModel
import app.account.ModuleType
import app.reminder2.ReminderPolicy
import app.storage3.KeyValueStore2
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class BravoTixViewModel @Inject constructor(
    appFeatureUsageChecker: ReminderPolicy,
    storage: KeyValueStore2,
) : ViewModel() {

    /**
     * Lazy, so the policy is queried on the first call only and the same answer is returned for
     * the view model's lifetime.
     */
    private val isShareFeatureUsed = lazy {
        appFeatureUsageChecker.isFirstTime(ModuleType.SHARE, false)
    }

    init {
        storage.store("action_performed_share", false)
    }

    fun getIsShareFeatureUsed() = isShareFeatureUsed.value

    companion object {
        /** Marks the share action as performed at least once by the user. */
        fun KeyValueStore2.markSharePerformed() {
            store("action_performed_share", true)
        }
    }
}
