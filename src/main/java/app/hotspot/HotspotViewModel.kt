/*
 * Turns a hotspot transfer event into a navigation route, or into an error dialog held in screen
 * state when the network is not ready. resolveEvent checks the network first, then the two
 * location permissions in order, and returns the receiver-connection route only when all of them
 * pass. When the network check fails, it writes a dialog through updateState and returns null. The
 * dialog's callbacks call dismissDialog to clear that dialog again.
 */
package app.hotspot

import app.clone.navigation.CloneRoute
import app.connection3.ConnectionState
import app.dialog3.ButtonStyle
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import app.state4.StateViewModel
import app.ui.util.NavigationCommand
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.permission.api.model.PermissionType
import experiments.ExperimentKey2
import experiments.Experiments
import permissions.PermissionManager
import strings.StringResource

abstract class HotspotViewModel(
    private val stringResource: StringResource,
    private val permissionManager: PermissionManager,
    private val networkStatusHelper: ConnectionState,
    experiments: Experiments
) : StateViewModel<NetworkState, NavigationCommand>(1) {

    /**
     * Returns uiState, whose only non-default field is hotspotUIEnabled, read from the experiment
     * flag at construction.
     */
    override val initialState: NetworkState
        get() = uiState

    companion object {
        /**
         * Both permission branches of resolveEvent use this list, so each permission route names
         * both permissions even when one is already granted.
         */
        val LOCATION_PERMISSIONS = listOf(
            PermissionType.LOCATION,
            PermissionType.LOCATION_SETTINGS
        )
    }

    private val uiState = NetworkState(
        hotspotUIEnabled = experiments.isEnabled(
            ExperimentKey2.HOTSPOT_UI_ENABLED
        )
    )

    /**
     * Clears both dialog fields in one state update; the Wi-Fi dialog's dismiss request and its OK
     * button both call this.
     */
    fun dismissDialog() {
        updateState {
            it.copy(dialogType = null, dialogConfiguration = null)
        }
    }

    fun resolveEvent(event: HotspotEvent, isWifiConnected: Boolean): CloneRoute? {
        return when (event) {
            is HotspotEvent.TransferStateAction -> {
                // The network counts as ready when Wi-Fi is connected and the helper reports
                // connected, or when the helper reports ready on its own. For example,
                // isWifiConnected=false with isReady() false shows the dialog.
                val isNetworkReady = (isWifiConnected && networkStatusHelper.isConnected()) || networkStatusHelper.isReady()
                if (isNetworkReady) {
                    if (permissionManager.isGranted(PermissionType.LOCATION)) {
                        if (permissionManager.isGranted(PermissionType.LOCATION_SETTINGS)) {
                            // Only reached when both LOCATION and LOCATION_SETTINGS are granted.
                            CloneRoute.ReceiverConnection
                        } else {
                            val permissions = LOCATION_PERMISSIONS
                            // The sorted copy is passed, so LOCATION_SETTINGS is requested first.
                            val sortedPermissions = permissions.sortedByDescending { it == PermissionType.LOCATION_SETTINGS }
                            CloneRoute.Permission(sortedPermissions)
                        }
                    } else {
                        val permissions = LOCATION_PERMISSIONS
                        // The sorted copy is not used; the list is passed in its declared order.
                        permissions.sortedByDescending { it == PermissionType.LOCATION }
                        CloneRoute.Permission(permissions)
                    }
                } else {
                    // The failure is shown as a dialog in state instead of a route, so the caller
                    // receives null.
                    updateState {
                        it.copy(
                            dialogType = DialogType.WifiNotConnected,
                            dialogConfiguration = DialogConfiguration.ErrorDialog(
                                title = stringResource.getString(StringResourceIds.action_required),
                                description = stringResource.getString(StringResourceIds.wifi_not_connected),
                                mainImage = DrawableIds.ic_warning_yellow,
                                dismissRequest = { dismissDialog() },
                                autoDismiss = true,
                                primaryAction = Action(
                                    text = stringResource.getString(StringResourceIds.ok),
                                    style = ButtonStyle.FILLED,
                                    onClick = { dismissDialog() },
                                ),
                            ),
                        )
                    }
                    null
                }
            }
        }
    }
}
