/*
 * Runs a permission-request screen. It keeps a Compose list of header and permission rows built
 * from required and other permission types, asks a PermissionManager about each grant, sends
 * request launches out through a navigation flow, and sends outcomes through a replaying event
 * flow. setPermissions must run first to fill the lists. After that, the screen sends events
 * through onEvent, and the host reports system answers through onPermissionResult or the lifecycle
 * callbacks, which update row statuses. The grant-all flags in the UI state decide whether a
 * finished request chains on to the next ungranted permission.
 */
package com.zalrozo.permission.screen

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType
import experiments.ExperimentFlag
import experiments.Experiments
import app.permission.api.PermissionManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import app.permission.models.HeaderType
import models.PermissionHeaderItem
import models.PermissionItem
import app.permission.models.PermissionItemsFactory
import app.permission.models.PermissionListEntry
import app.permission.models.PermissionRequest
import app.permission.models.PermissionStatus
import app.resources3.StringResourceIds
import permission4.PermissionUiState

/**
 * Works as a lifecycle observer, so onStart and onResume only run once the host adds it to a
 * lifecycle.
 */
class PermissionsViewModel(
    private val permissionInteractor: PermissionManager,
    private val savedStateHandle: SavedStateHandle,
    private val experiments: Experiments,
) : ViewModel(), DefaultLifecycleObserver {

    companion object {
        /**
         * This key persists the launched flag in SavedStateHandle, so the pending refresh survives
         * process recreation.
         */
        private const val IsIntentLaunchedKey = "isIntentLaunchedKey"
    }

    /**
     * A snapshot state list: replacing an element by index triggers recomposition, so rows are
     * changed with copy and written back in place.
     */
    private val _permissionItems = mutableStateListOf<PermissionListEntry>()
    val permissionItems: List<PermissionListEntry>
        get() = _permissionItems
    /**
     * Holds the permission whose request was launched last. It stays null until requestPermission
     * runs, and the result handlers use it to find the row to update.
     */
    private var selectedPermission: PermissionType? = null
    /**
     * Holds only the types that were ungranted when setPermissions ran. otherPermissions stays
     * empty unless the ShowOtherPermissions experiment is enabled.
     */
    private var requiredPermissions: List<PermissionType> = emptyList()
    private var otherPermissions: List<PermissionType> = emptyList()
    private var appType = AppType.DEFAULT

    /**
     * Restored from saved state; a missing value counts as false.
     */
    private var isIntentLaunched: Boolean =
        savedStateHandle.get<Boolean>(IsIntentLaunchedKey) == true
    private val uiState = mutableStateOf(PermissionUiState())
    private val uiStateValue: PermissionUiState
        get() = uiState.value

    /**
     * replay = 1 lets a collector that subscribes late still receive the last result.
     */
    private val _uiEvents = MutableSharedFlow<PermissionState>(replay = 1)
    val uiEventsFlow = _uiEvents.asSharedFlow()

    /**
     * Has no replay or buffer, so a request emitted while nothing collects is dropped.
     */
    private val _navigationEvents = MutableSharedFlow<PermissionRequest>()
    val navigationFlow = _navigationEvents.asSharedFlow()

    fun onEvent(event: PermissionEvent) {
        viewModelScope.launch {
            when (event) {
                // Close and Dismiss both report whether every required type is granted now; for
                // example, with required [A, B] and only A granted, the result is false.
                PermissionEvent.Close.INSTANCE -> {
                    _uiEvents.emit(
                        PermissionState.PermissionResult(requiredPermissions.all { permissionInteractor.hasPermission(it) })
                    )
                }

                PermissionEvent.Dismiss.INSTANCE -> {
                    _uiEvents.emit(
                        PermissionState.PermissionResult(requiredPermissions.all { permissionInteractor.hasPermission(it) })
                    )
                }

                PermissionEvent.RequestFirstPermission.INSTANCE -> {
                    // Expects at least one required type, because first() throws on an empty list.
                    requestPermission(requiredPermissions.first())
                }

                PermissionEvent.GrantAllOther.INSTANCE -> {
                    // The two grant-all flags are set as opposites, so at most one chain mode is
                    // active; the request below asks for the first ungranted type across both
                    // lists.
                    setUiStateValue(
                        uiStateValue.copy(
                            isOtherPermissionsGrantAllClicked = true,
                            isRequiredPermissionsGrantAllClicked = false
                        )
                    )
                    requestNextPermission()
                }

                PermissionEvent.GrantAllRequired.INSTANCE -> {
                    setUiStateValue(
                        uiStateValue.copy(
                            isOtherPermissionsGrantAllClicked = false,
                            isRequiredPermissionsGrantAllClicked = true
                        )
                    )
                    requestNextPermission()
                }
            }
        }
    }

    /**
     * Does nothing if the type has no row in the current list.
     */
    fun requestPermission(permissionType: PermissionType) {
        viewModelScope.launch {
            val permissionItem =
                permissionItems.filterIsInstance<PermissionItem>()
                    .firstOrNull { permission -> permission.permissionType == permissionType }
                    ?: return@launch
            // Marks that the user leaves for a system screen, so onStart refreshes grants when
            // they come back.
            if (
                permissionInteractor.isPermanentlyDenied(permissionType) ||
                permissionItem.status == PermissionStatus.SETTINGS
            ) {
                savedStateHandle[IsIntentLaunchedKey] = true
                isIntentLaunched = true
            }

            selectedPermission = permissionType

            // Only a SETTINGS row uses the settings launcher. A permanently denied row in any
            // other status still gets a normal request.
            val permissionRequest = if (permissionItem.status == PermissionStatus.SETTINGS) {
                permissionInteractor.getRequestLauncher()
            } else {
                permissionInteractor.requestPermission(permissionType)
            }

            _navigationEvents.emit(permissionRequest)
        }
    }

    fun refreshPermissions() {
        // If the selected permission is still not granted, the method returns early, leaving the
        // rows and the button state unchanged.
        selectedPermission?.let { selectedPermission ->
            if (!permissionInteractor.hasPermission(selectedPermission)) return
        }

        // This step only promotes rows to GRANTED and never demotes a granted row.
        val refreshedItems = _permissionItems.map {
            when (it) {
                is PermissionItem -> {
                    if (permissionInteractor.hasPermission(it.permissionType)) {
                        it.copy(status = PermissionStatus.GRANTED)
                    } else {
                        it
                    }
                }

                else -> it
            }
        }
        // Replaces the contents of the same list instance, so observers of permissionItems see the
        // refresh.
        _permissionItems.clear()
        _permissionItems.addAll(refreshedItems)

        // Continues the grant-all chain only when the required-mode chain has more types after the
        // selected one; otherwise it clears the loading flags.
        if (!hasPendingPermission()) {
            maybeRequestNextPermission()
        } else {
            hideLoading()
        }

        emitButtonState()
    }

    /**
     * This overload only updates the row and the button state; it never continues a grant-all
     * chain.
     */
    fun onPermissionResult(result: Map<String, Boolean>) {
        val index = _permissionItems.indexOfFirst {
            // A match implies that selectedPermission is non-null, which the !! below relies on.
            it is PermissionItem && it.permissionType == selectedPermission
        }
        if (index >= 0) {
            val item = _permissionItems[index] as PermissionItem
            val isShowRationale = permissionInteractor.shouldShowRationale(selectedPermission!!)
            // The rationale check runs first, so a rationale yields SETTINGS even if the result
            // was granted. Only the first map value is read, so the map must not be empty.
            val status = when {
                isShowRationale -> PermissionStatus.SETTINGS
                result.values.first() -> PermissionStatus.GRANTED
                else -> PermissionStatus.GRANT
            }
            _permissionItems[index] = item.copy(status = status)
        }

        emitButtonState()
    }

    fun onPermissionResult(isGranted: Boolean) {
        val index = _permissionItems.indexOfFirst {
            it is PermissionItem && it.permissionType == selectedPermission
        }
        if (index >= 0) {
            val item = _permissionItems[index] as PermissionItem
            // A grant skips the rationale check. A denial becomes SETTINGS when a rationale should
            // be shown, and GRANT otherwise.
            val status = when (isGranted) {
                true -> PermissionStatus.GRANTED
                else -> {
                    val isShowRationale = permissionInteractor.shouldShowRationale(selectedPermission!!)
                    if (!isShowRationale) {
                        PermissionStatus.GRANT
                    } else {
                        PermissionStatus.SETTINGS
                    }
                }
            }
            _permissionItems[index] = item.copy(status = status)

            // The chain logic runs only when the selected row was found.
            if (!hasPendingPermission()) {
                maybeRequestNextPermission()
            } else {
                hideLoading()
            }
        }

        emitButtonState()
    }

    /**
     * Clearing both flags stops any grant-all chain and hides its loading state.
     */
    fun hideLoading() {
        viewModelScope.launch {
            setUiStateValue(
                uiStateValue.copy(isRequiredPermissionsGrantAllClicked = false, isOtherPermissionsGrantAllClicked = false)
            )
        }
    }

    fun setPermissions(
        requiredPermissionTypes: List<PermissionType>,
        otherPermissionTypes: List<PermissionType>,
        type: AppType
    ) {
        appType = type
        // Types that are already granted are dropped, so the lists hold only what still needs
        // asking.
        requiredPermissions = filterAllowedPermissions(requiredPermissionTypes)
        if (experiments.isEnabled(ExperimentFlag.ShowOtherPermissions)) {
            otherPermissions = filterAllowedPermissions(otherPermissionTypes)
        }

        val permissions: List<PermissionListEntry>
        // A lone required type with no others becomes a single row with no header, so
        // emitButtonState has no header to update.
        if (requiredPermissions.size == 1 && otherPermissions.isEmpty()) {
            permissions = PermissionItemsFactory.buildPermissions(appType)
                .first { it.permissionType == requiredPermissions.first() }
                .let { listOf(it) }
        } else {
            // The required header comes first, followed by its rows; the other header and its rows
            // are added only when other types remain.
            permissions = buildList {
                add(
                    PermissionHeaderItem(
                        StringResourceIds.required_permissions_new
                    )
                )
                addAll(toPermissionItems(requiredPermissions))
                if (otherPermissions.isNotEmpty()) {
                    add(
                        PermissionHeaderItem(
                            StringResourceIds.other_permissions,
                            headerType = HeaderType.OTHER,
                        )
                    )
                    addAll(toPermissionItems(otherPermissions))
                }
            }
        }

        // When nothing is left to ask, the method reports success right away and leaves the
        // existing rows untouched.
        if (requiredPermissions.isEmpty() && otherPermissions.isEmpty()) {
            viewModelScope.launch {
                _uiEvents.emit(PermissionState.PermissionResult(true))
            }
        } else {
            _permissionItems.clear()
            _permissionItems.addAll(permissions)
        }
    }

    /**
     * Builds the factory list for each type and picks the matching entry; first throws if the
     * factory has no entry for that type.
     */
    private fun toPermissionItems(permissions: List<PermissionType>): List<PermissionListEntry> {
        return permissions.map { permission ->
            PermissionItemsFactory.buildPermissions(appType)
                .first { it.permissionType == permission }
        }
    }

    private fun setUiStateValue(uiState: PermissionUiState) {
        this.uiState.value = uiState
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Handles a return from the default SMS app change once that role is granted. It resets
        // the flag so the refresh runs only once.
        if (isIntentLaunched && selectedPermission == PermissionType.DEFAULT_SMS_APP && permissionInteractor.hasPermission(
                PermissionType.DEFAULT_SMS_APP
            )
        ) {
            isIntentLaunched = false
            savedStateHandle[IsIntentLaunchedKey] = false
            refreshPermissions()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // On return from a launched request or the settings screen, it refreshes once and resets
        // the persisted flag.
        if (isIntentLaunched) {
            isIntentLaunched = false
            savedStateHandle[IsIntentLaunchedKey] = false
            refreshPermissions()
        }
    }

    /**
     * Searches required types before other ones; for example, with required [A] granted and other
     * [C] ungranted, it requests C. It does nothing when everything is granted.
     */
    private fun requestNextPermission() {
        (requiredPermissions + otherPermissions).firstOrNull { !permissionInteractor.hasPermission(it) }
            ?.let { requestPermission(it) }
    }

    /**
     * In other mode it always continues. In required mode it continues only if the selected type
     * was granted, otherwise it stops and hides loading. A null selection, or neither flag, stops
     * silently.
     */
    private fun maybeRequestNextPermission() {
        when {
            uiStateValue.isOtherPermissionsGrantAllClicked -> {}
            uiStateValue.isRequiredPermissionsGrantAllClicked -> {
                if (!permissionInteractor.hasPermission(selectedPermission ?: return)) {
                    hideLoading()
                    return
                }
            }

            else -> return
        }
        requestNextPermission()
    }

    private fun hasPendingPermission(): Boolean {
        // Returns true outside required grant-all mode. For example, with combined list [A, B, C],
        // selected A gives index 0 against lastIndex 2, so the result is false and the chain
        // continues.
        return if (uiStateValue.isRequiredPermissionsGrantAllClicked) {
            (requiredPermissions + otherPermissions).isLastPermission(selectedPermission)
        } else {
            true
        }
    }

    private fun List<PermissionType>.isLastPermission(
        permissionType: PermissionType?
    ): Boolean {
        // indexOf returns -1 for a type that is absent, which matches lastIndex only when the list
        // is empty.
        return indexOf(permissionType) == lastIndex
    }

    private fun emitButtonState() {
        viewModelScope.launch {
            // Checks both lists despite the name. The required header keeps grant-all enabled
            // while any type is ungranted.
            val allOtherPermissionsGranted = (otherPermissions + requiredPermissions).all { permission ->
                permissionInteractor.hasPermission(permission)
            }
            val headerIndex = _permissionItems.indexOfFirst {
                it is PermissionHeaderItem && it.headerType == HeaderType.REQUIRED
            }
            if (headerIndex >= 0) {
                val header = _permissionItems[headerIndex] as PermissionHeaderItem
                _permissionItems[headerIndex] = header.copy(grantAllEnabled = !allOtherPermissionsGranted)
            }
            // A result is emitted only once every listed type is granted, so the required check
            // below then reports true.
            if (!allOtherPermissionsGranted) return@launch

            val allRequiredPermissionsGranted = requiredPermissions.all { permission ->
                permissionInteractor.hasPermission(permission)
            }
            _uiEvents.emit(PermissionState.PermissionResult(allRequiredPermissionsGranted))
        }
    }

    private fun filterAllowedPermissions(
        permissions: List<PermissionType>,
    ): List<PermissionType> {
        // For example, [CAMERA, SMS] with CAMERA already granted yields [SMS].
        return permissions.filter { permission ->
            !permissionInteractor.hasPermission(permission)
        }
    }
}
