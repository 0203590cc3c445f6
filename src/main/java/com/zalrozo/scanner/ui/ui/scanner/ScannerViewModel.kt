/*
 * Drives the QR scanner screen. It keeps a ScannerState whose starting camera flag comes from
 * permission checks, turns UI events into state updates, and sends NavigationCommand values
 * through a channel that the UI collects as uiStateFlow. A scanned string arrives as
 * OnQRCodeResponse, which turns scanning off and passes the string to parseQrCode; parseQrCode
 * asks QrCodeRepository to parse it, and handleScanResults then picks the result screen from the
 * first result's category. Work that needs the camera goes through launchSuspendAction, which
 * opens the permission screen instead when a permission is missing. Actions stored with
 * setStopAction are replayed from onResume.
 */
package com.zalrozo.scanner.ui.ui.scanner

import app.analytics3.AnalyticsTracker
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.account.ModuleType
import com.zalrozo.permission.api.model.PermissionType
import com.zalrozo.scanner.engine.api.QrCodeCategory
import app.reminder2.ReminderPolicy
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.ui.util.NavigationCommand
import permission.PermissionManager
import app.ui.navigation.Route
import app.scan.QrCodeRepository
import app.scan.ScanAndSaveResult
import app.scanner.ScannerState
import storage.KeyValueStore
import app.state4.StateViewModel

class ScannerViewModel(
    savedStateHandle: SavedStateHandle,
    private val eventLogger: AnalyticsTracker,
    private val appFeatureUsageChecker: ReminderPolicy,
    private val permissionManager: PermissionManager,
    private val storage : KeyValueStore,
    private val scannerRepository: QrCodeRepository
) : StateViewModel<ScannerState, NavigationCommand>(), DefaultLifecycleObserver {

    // Set when the permission screen was opened, so the next grant refreshes the camera state
    private var permissionGranted: Boolean = false
    /**
     * Read from the saved-state key "launchHistory" and false when that key is absent; it is
     * passed on unchanged as launchHistory to both result routes.
     */
    private val fromHistory: Boolean = savedStateHandle["launchHistory"] ?: false

    companion object {
        /**
         * Both initialState and launchSuspendAction check every entry here, so adding a permission
         * type makes both of them require it.
         */
        private val requiredPermissions = listOf(PermissionType.CAMERA)
    }

    /**
     * A getter, so the permission check runs again on each read instead of being fixed at
     * construction; hasCameraPermission is true only if all listed permissions are granted.
     */
    override val initialState: ScannerState get() {
        val allGranted = requiredPermissions.all {
            permissionManager.isPermissionGranted(it)
        }
        return ScannerState(hasCameraPermission = allGranted)
    }

    /**
     * Channel() has rendezvous capacity, so each send waits in its coroutine until the UI collects
     * it, and receiveAsFlow hands each command to only one collector.
     */
    private val effectChannel = Channel<NavigationCommand>()
    val uiStateFlow = effectChannel.receiveAsFlow()

    init {
        // Writes false under this key every time the view model is created.
        storage.store("action_performed_scanner", false)
        // The scan click is stored as the stop action only when the permission was already granted
        // at creation, so it is replayed on the next onResume.
        if(currentState.hasCameraPermission) {
            setStopAction { handleEvent(ScannerEvent.OnQrScanClick) }
        }
        // isFirstTime takes the result of isUsedInDays for the SCANNER module with 1 as the day
        // count, unchanged.
        updateUiState {
            copy(
                isFirstTime = appFeatureUsageChecker.isUsedInDays(ModuleType.SCANNER, 1)
            )
        }
    }

    /**
     * The lambda is evaluated inside the launched coroutine, so the values it reads are taken when
     * the coroutine runs, not when sendEffect is called.
     */
    private fun sendEffect(effect: () -> NavigationCommand) {
        viewModelScope.launch {
            effectChannel.send(effect())
        }
    }

    // Runs the action only when all required permissions are granted, otherwise opens the permission screen
    private fun launchSuspendAction(suspendableAction: suspend () -> Unit) {
        viewModelScope.launch {
            val allGranted = requiredPermissions.all {
                permissionManager.isPermissionGranted(it)
            }
            if (!allGranted) {
                // Set before navigating, so the OnCameraPermission grant that follows is handled
                // as a permission refresh and not as a rescan.
                permissionGranted = true
                sendEffect {
                    NavigationCommand.Navigate(Route.Permission(
                        requiredPermissionTypeArray = requiredPermissions
                    ))
                }
                return@launch
            }
            suspendableAction()
        }
    }

    fun handleScanResults(savedList : List<ScanAndSaveResult>) {
        // An empty list does nothing. Only the first item chooses the route, but the ids of all
        // items are passed on; for example, results with ids 7 and 8 whose first item is a URL
        // give SimpleDataScreen with scanIds [7, 8].
        val item = savedList.firstOrNull()?: return
        val category = item.parsedResult.category
        when(category) {
            // These ten categories share SimpleDataScreen; only VCARD below goes to VCardScreen.
            QrCodeCategory.CALENDAR_EVENT,
            QrCodeCategory.PHONE_NUMBER,
            QrCodeCategory.TEXT,
            QrCodeCategory.EMAIL,
            QrCodeCategory.WIFI,
            QrCodeCategory.LOCATION,
            QrCodeCategory.UNKNOWN,
            QrCodeCategory.SOCIAL_MEDIA,
            QrCodeCategory.APP_LINK,
            QrCodeCategory.URL -> {
                sendEffect {
                    NavigationCommand.NavigateWithPop(
                        Route.SimpleDataScreen(
                            launchHistory = fromHistory,
                            navigateBack = true,
                            type = item.parsedResult.category,
                            scanIds = savedList.map { it.scanId },
                        )
                    )
                }
            }
            QrCodeCategory.VCARD -> {
                sendEffect {
                    NavigationCommand.NavigateWithPop(
                        Route.VCardScreen(
                            launchHistory = fromHistory,
                            navigateBack = true,
                            type = item.parsedResult.category,
                            scanIds = savedList.map { it.scanId },
                        )
                    )
                }
            }
        }
    }

    fun handleEvent(event: ScannerEvent) {
        viewModelScope.launch {
            when(event) {
                ScannerEvent.BackPress -> {
                    sendEffect { NavigationCommand.NavigateBack }
                }
                is ScannerEvent.OnCameraPermission -> {
                    // There are three outcomes. A grant after the permission screen clears the
                    // flag and re-reads the camera permission. Any other grant parses the stored
                    // response again with scanning off. A denial turns scanning back on.
                    if (event.isGranted) {
                        if (permissionGranted) {
                            permissionGranted = false
                            updateUiState {
                                copy(
                                    hasCameraPermission = permissionManager
                                        .isPermissionGranted(PermissionType.CAMERA)
                                )
                            }
                        }
                        else {
                            currentState.qrCodeResponse?.let {
                                updateUiState {
                                    copy(
                                        isQrCodeScannerEnabled = false
                                    )
                                }
                                parseQrCode(it)
                            }
                        }
                    } else {
                        updateUiState {
                            copy(
                                isQrCodeScannerEnabled = true,
                            )
                        }
                    }
                }
                ScannerEvent.OnHistoryClick -> {
                    sendEffect {
                        NavigationCommand.Navigate(
                            Route.HistoryScreen
                        )
                    }
                }
                ScannerEvent.OnQrScanClick -> {
                    // hasCameraPermission is set to true only after launchSuspendAction has
                    // confirmed that all required permissions are granted.
                    launchSuspendAction {
                        updateUiState {
                            copy(
                                hasCameraPermission = true,
                            )
                        }
                    }
                }
                is ScannerEvent.OnQRCodeResponse -> {
                    // Responses are ignored while scanning is off, so a second code cannot start
                    // another parse while one is in progress.
                    if(currentState.isQrCodeScannerEnabled) {
                        updateUiState {
                            copy(
                                qrCodeResponse = event.response,
                            )
                        }
                        // Reads back the response just stored; if it is null, nothing more
                        // happens. The stop action registered here turns scanning back on at the
                        // next onResume, for example when returning from a result screen.
                        currentState.qrCodeResponse?.let {
                            updateUiState {
                                copy(
                                    isQrCodeScannerEnabled = false
                                )
                            }
                            setStopAction {
                                updateUiState {
                                    copy(
                                        isQrCodeScannerEnabled = true
                                    )
                                }
                            }
                            parseQrCode(it)
                        }
                    }
                }
            }
        }
    }

    fun parseQrCode(rawText : String) {
        viewModelScope.launch {
            updateUiState {
                copy(
                    loading = true,
                )
            }
            // parseRawText gives a Result. On success, the tracked type and the route both come
            // from the first element of the list.
            scannerRepository.parseRawText(rawText)
                .onSuccess {
                    eventLogger.trackEvent(
                        "qrcode_parsed_success",
                        mapOf(
                            "type" to it.first().parsedResult.category.name,
                        )
                    )
                    updateUiState {
                        copy(
                            loading = false,
                        )
                    }
                    handleScanResults(it)
                }.onFailure {
                    eventLogger.trackEvent(
                        "qrcode_parsed_failed",
                        mapOf(
                            "error" to it.message.toString(),
                            "rawText" to rawText.take(90), // sending only first 90 chars
                        )
                    )
                    // On failure, loading ends and scanning is turned back on so another code can
                    // be scanned.
                    updateUiState {
                        copy(
                            loading = false,
                            isQrCodeScannerEnabled = true,
                        )
                    }
                }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
        viewModelScope.launch {
            // Runs whatever stop action was last stored inside a coroutine, each time the screen
            // resumes.
            runStopAction()
        }
    }


}
