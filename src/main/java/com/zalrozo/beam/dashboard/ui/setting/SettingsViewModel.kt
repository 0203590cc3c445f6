/*
 * Backs a settings screen with switch rows for push notifications and a quick action, plus stats
 * rows. Taps arrive through onEvent or onItemClick, which check the push permission. Depending on
 * the result, they update the switch list, persist the quick action choice, or emit a navigation
 * command to the permission screen or the system notification settings. A flag kept in both a
 * field and the SavedStateHandle lets onResume reconcile the last tapped switch with the
 * permission after a trip to system settings.
 */
package com.zalrozo.beam.dashboard.ui.setting

import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.zalrozo.beam.dashboard.activities.home.Destination
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType
import app.home.model.SettingItemType
import app.home.model.SwitchItem
import app.notification.NotificationPanel
import kotlinx.coroutines.launch
import osversion.OsVersionChecker
import app.storage3.KeyValueStore2 as KeyValueStore
import app.storage3.SyncStateStore
import app.settings.ui.SettingItemsProvider
import app.settings.ui.SettingsUiState
import formatting.BytesFormatter
import app.startup2.failureIntent
import app.startup2.successIntent
import sv.PermissionManager
import app.config3.AppConfiguration
import app.ui.util.NavigationCommand
import ui.base.FlowViewModel

class SettingsViewModel(
    private val settingItemsProvider: SettingItemsProvider,
    private val savedStateHandle: SavedStateHandle,
    private val osVersionChecker: OsVersionChecker,
    private val permissionManager: PermissionManager,
    private val applicationConfiguration: AppConfiguration,
    private val coreNotificationManager: NotificationPanel,
    private val storage: KeyValueStore,
    private val purchasedStorage: SyncStateStore,
    private val bytesFormatter: BytesFormatter
) : FlowViewModel<SettingsUiState>(), DefaultLifecycleObserver {

    /**
     * Index of the last tapped switch row. It is not saved, so it falls back to 0 after the view
     * model is recreated.
     */
    private var selectedIndex: Int = 0
    /**
     * Restored from SavedStateHandle so the onResume check still runs if the view model is rebuilt
     * while the user is in system settings.
     */
    private var intentLaunched: Boolean = savedStateHandle.get<Boolean>("isIntentLaunchedKey") ?: false

    override fun initialState(): SettingsUiState {
        return SettingsUiState(
            switchItems = settingItemsProvider.getSwitchItems(),
            settingItemsProvider.getStatsItems(),
            bytesFormatter.format(purchasedStorage.lastSyncTime, showUnit = true),
        )
    }

    fun onEvent(event: SettingEvent) {
        viewModelScope.launch {
            when (event) {
                is SettingEvent.OnStatsClick -> Unit

                is SettingEvent.OnStatsCount -> onItemClick(event.count)
                is SettingEvent.OnStatsToggle -> {
                    // Disabling unchecks the last selected row in state only, with no storage or
                    // notification panel call. Enabling replays a tap on that row.
                    if (event.enabled.not()) {
                        setItemAt(
                            selectedIndex,
                            currentState().switchItems[selectedIndex].copy(isChecked = false)
                        )
                    } else {
                        onItemClick(selectedIndex)
                    }
                }
            }
        }
    }

    /**
     * index must be within switchItems, because the list is indexed directly here.
     */
    suspend fun onItemClick(index: Int) {
        selectedIndex = index
        val currentItem = currentState().switchItems[index]
        when (currentItem.itemType) {
            // Unchecked with permission: check it. Unchecked without permission: ask for the
            // permission and leave the switch off. Checked: open the system notification settings
            // rather than unchecking, so the real state is read back in onResume.
            SettingItemType.PUSH_NOTIFICATION -> {
                if (currentItem.isChecked.not()) {
                    if (hasPushPermission())
                        setItemAt(index, currentItem.copy(isChecked = !currentItem.isChecked))
                    else emitValue { buildPushPermissionRequest() }
                } else {
                    savedStateHandle["isIntentLaunchedKey"] = true
                    intentLaunched = true
                    if (osVersionChecker.isNotificationSupported()) {
                        emitValue { buildNotificationStatus() }
                    }
                }
            }

            SettingItemType.QUICK_ACTION -> {
                if (currentItem.isChecked.not()) {
                    if (hasPushPermission()) {
                        setQuickActionEnabled(true)
                        setItemAt(index, currentItem.copy(isChecked = !currentItem.isChecked))
                    } else emitValue { buildPushPermissionRequest() }
                } else {
                    setQuickActionEnabled(false)
                    setItemAt(index, currentItem.copy(isChecked = false))
                }
            }
        }
    }

    /**
     * Writes the choice under enable_quick_action, then shows or hides the notification panel with
     * the same value.
     */
    fun setQuickActionEnabled(enable: Boolean) {
        storage.store(key = "enable_quick_action", value = enable)
        coreNotificationManager.enableNotificationPanel(enable)
    }

    private fun hasPushPermission(): Boolean {
        return permissionManager.hasPermission(PermissionType.PUSH_NOTIFICATIONS)
    }

    fun setItemAt(index: Int, updatedItem: SwitchItem) {
        val currentList = currentState().switchItems
        // An out-of-range index is ignored; for example, with two rows, index 2 leaves the state
        // unchanged.
        if (index < 0 || index >= currentList.size) return

        // A copy is edited and passed to updateUiState, so the current list is not changed in
        // place.
        val newList = currentList.toMutableList().apply {
            this[index] = updatedItem
        }
        updateUiState { copy(switchItems = newList) }
    }

    private fun buildPushPermissionRequest(): NavigationCommand {
        return NavigationCommand.Navigate(
            Destination.Permission(
                listOf(PermissionType.PUSH_NOTIFICATIONS),
            )
        )
    }

    private fun buildNotificationStatus(): NavigationCommand {
        return NavigationCommand.LaunchIntentWithFallBack(
            successIntent =
                successIntent(
                    applicationConfiguration.applicationInfo.applicationId
                ),
            failureIntent =
                failureIntent(
                    applicationConfiguration.applicationInfo.applicationId
                )
        )
    }

    /**
     * Acts once per trip to system settings, clearing both copies of the flag first. For example,
     * if push row 0 is checked and the user revokes the permission in settings, row 0 is unchecked
     * on return. If the permission is now granted and the row is off, the tap is replayed, which
     * checks it.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (intentLaunched) {
            intentLaunched = false
            savedStateHandle["isIntentLaunchedKey"] = false
            if (hasPushPermission()) {
                if (currentState().switchItems[selectedIndex].isChecked.not()) {
                    viewModelScope.launch {
                        onItemClick(selectedIndex)
                    }
                }
            } else if (currentState().switchItems[selectedIndex].isChecked) {
                setItemAt(
                    selectedIndex,
                    currentState().switchItems[selectedIndex].copy(isChecked = false)
                )
            }
        }
    }

    companion object {
        private val PERMISSION_URI: Uri = Uri.parse(
            "android-app://com.zalrozo.beam.dashboard.ui.permission/" +
                "${PermissionType.PUSH_NOTIFICATIONS}" + "/" + "${AppType.DEFAULT}"
        )
    }
}
