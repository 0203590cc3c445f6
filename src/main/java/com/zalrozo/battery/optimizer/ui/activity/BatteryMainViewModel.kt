/*
 * Exposes one flag, computed on first read by asking ReminderPolicy.isFirstTime about the BATTERY
 * module with false, then cached per instance.
 */
package com.zalrozo.battery.optimizer.ui.activity

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.account.ModuleType
import app.reminder2.ReminderPolicy

@HiltViewModel
class BatteryMainViewModel @Inject constructor(
    appFeatureUsageChecker: ReminderPolicy
) : ViewModel() {

    val batteryFeatureEnabled by lazy {
        appFeatureUsageChecker.isFirstTime(ModuleType.BATTERY, false)
    }
}
