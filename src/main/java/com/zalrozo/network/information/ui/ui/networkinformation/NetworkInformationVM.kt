/*
 * Backs a network information screen. It keeps four labelled rows that start as "--", and each
 * time the connection flow reports AVAILABLE it fills those rows and rebuilds a list of
 * recommendation cards. User events become state changes through updateState, or one-off
 * navigation commands sent into a Channel that the UI reads as eventFlow. Opening data usage
 * depends on the usage-access permission, premium status and an experiment flag; the non-premium
 * branch registers a stop action that onResume runs later. The init block fills the rows before it
 * starts the connection collector, because loadNetworkInfo writes to indexes 0 to 3.
 */
package com.zalrozo.network.information.ui.ui.networkinformation

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.navigation2.Route
import androidx.compose.material.icons.Icons as ImageIcons
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.permission.api.model.PermissionType
import cp.SubscriptionRepository
import cv.NetworkCard
import cv.NetworkInformationUiState
import d2.attentionIcon
import d2.checkCircleColoredV2
import app.dialog3.ButtonStyle
import app.appusage.AppUsageSource as NetworkInfoProvider
import androidx.compose.runtime.mutableStateListOf
import theme.color.ColorResource
import kotlinx.coroutines.launch
import app.storage3.KeyValueStore2
import kotlinx.coroutines.channels.Channel
import oj.ShowCaseChecker
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import app.account.ModuleType
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.resources4.CommonDrawableRes
import app.analytics3.AnalyticsTracker
import sv.PermissionManager
import app.ui.util.NavigationCommand
import strings.StringResource
import uj.ConnectionStatus
import app.R.drawable as DrawableRes
import app.reminder2.ReminderPolicy
import app.state4.StateViewModel
import experiments.ExperimentKey
import xs.Experiments
import app.networkinfo.NetworkInformationData
import app.connection3.ConnectionState

class NetworkInformationVM(
    private val stringResource: StringResource,
    private val networkStatusHelper: ConnectionState,
    private val networkInformation: NetworkInfoProvider,
    private val colorResource: ColorResource,
    private val eventLogger: AnalyticsTracker,
    private val appFeatureUsageChecker: ReminderPolicy,
    private val permissionManager: PermissionManager,
    private val subscriptionRepository: SubscriptionRepository,
    private val experiments: Experiments,
    private val storage: KeyValueStore2,
    private val showCaseChecker: ShowCaseChecker,
) : StateViewModel<NetworkInformationUiState, NavigationCommand>(), DefaultLifecycleObserver {

    /**
     * The same list is handed to initialState, and loadNetworkInfo replaces its elements in place.
     * As a Compose snapshot list, value changes reach readers without a new state copy. It holds
     * four entries after init.
     */
    private val infoItems = mutableStateListOf<NetworkInformationData>()

    /**
     * Read once at construction and later set to true only by onUsageAccessGranted. A grant made
     * on the permission screen is still seen, because runIfPermitted checks the manager again on
     * the next click.
     */
    private var usageAccessGranted = permissionManager.isGranted(PermissionType.ACTION_USAGE_ACCESS_SETTINGS)

    /**
     * A default Channel is rendezvous, so each send suspends until an eventFlow collector takes
     * the command. receiveAsFlow hands each command to one collector only.
     */
    private val eventChannel = Channel<NavigationCommand>()
    val eventFlow = eventChannel.receiveAsFlow()

    /**
     * Declared as a getter, so every read builds a new state object around the live infoItems list
     * and queries shouldShow for the intro key again.
     */
    override val initialState: NetworkInformationUiState get() = NetworkInformationUiState(
        infoItems,
        showCaseVisible = showCaseChecker.shouldShow("networkinformationintro"),
    )

    init {
        // Resets the flag to false whenever this view model is created; the companion extension
        // sets it back to true.
        storage.store("action_performed_network_information", false)
        appFeatureUsageChecker.scheduleReminder(ModuleType.NETWORK)
        populateInfoItems()
        // Only AVAILABLE triggers a reload. UNAVAILABLE leaves the last values and cards on
        // screen. The collector lives as long as viewModelScope.
        networkStatusHelper.remoteDevice.onEach { status ->
            when (status) {
                ConnectionStatus.UNAVAILABLE -> Unit
                ConnectionStatus.AVAILABLE -> loadNetworkInfo()
            }
        }.launchIn(viewModelScope)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Runs whatever setStopAction registered, such as onUsagePremiumAccepted, inside
        // viewModelScope rather than in the lifecycle callback.
        viewModelScope.launch { runStopAction() }
    }

    /**
     * Each event runs in its own coroutine. Completing the intro records the key with the checker
     * before hiding the show-case, while ShowIntro only sets the flag back to true.
     */
    fun handleEvent(event: NetworkInformationEvent) {
        viewModelScope.launch {
            when (event) {
                is NetworkInformationEvent.BackPress -> emitEffect { NavigationCommand.NavigateBack }
                is NetworkInformationEvent.SpeedTest -> onSpeedTestClicked()
                is NetworkInformationEvent.DataUsage -> onDataUsageClicked()
                is NetworkInformationEvent.ScreenIntroCompleted -> {
                    showCaseChecker.markShown(key = "networkinformationintro")
                    updateState { it.copy(showCaseVisible = false) }
                }
                is NetworkInformationEvent.ShowIntro -> updateState { it.copy(showCaseVisible = true) }
            }
        }
    }

    /**
     * With access granted, a premium user or a disabled experiment goes straight to DataUsage.
     * Otherwise the subscription route opens and navigation waits. Without access, the permission
     * is checked again. Example: access granted, not premium, experiment enabled gives
     * Route.Subscription(backButton = false, skipButton = true).
     */
    private fun onDataUsageClicked() {
        if (usageAccessGranted) {
            if (subscriptionRepository.isPremium() || !experiments.isEnabled(
                    ExperimentKey.ShowPremiumScreenBeforeAction,
                    ModuleType.NETWORK,
                )
            ) {
                eventLogger.logEvent("networkanalyzer_datausage")
                appFeatureUsageChecker.isFirstTime(ModuleType.NETWORK, true)
                emitEffect { NavigationCommand.Navigate(Route.DataUsage) }
            } else {
                // Deferred until the screen is resumed after the premium screen
                setStopAction { onUsagePremiumAccepted() }
                // Sends the subscription route with the back button hidden and the skip button
                // shown.
                emitLoadingState()
            }
        } else {
            runIfPermitted(PermissionType.ACTION_USAGE_ACCESS_SETTINGS) {
                onUsageAccessGranted()
            }
        }
    }

    private fun onSpeedTestClicked() {
        // Connectivity is checked at click time rather than taken from the last flow value. When
        // offline, the error dialog is placed in state instead of navigating.
        if (networkStatusHelper.isConnected()) {
            eventLogger.logEvent("networkanalyzer_speedtest")
            emitEffect { NavigationCommand.Navigate(Route.SpeedTest) }
        } else {
            updateState {
                buildErrorDialog(it)
            }
        }
    }

    /**
     * Records the grant so later clicks skip the permission check, then repeats the
     * log-and-navigate steps of the direct branch.
     */
    private fun onUsageAccessGranted() {
        usageAccessGranted = true
        eventLogger.logEvent("networkanalyzer_datausage")
        appFeatureUsageChecker.isFirstTime(ModuleType.NETWORK, true)
        emitEffect { NavigationCommand.Navigate(Route.DataUsage) }
    }

    /**
     * Unlike the other two DataUsage paths, this one does not call isFirstTime.
     */
    private fun onUsagePremiumAccepted() {
        eventLogger.logEvent("networkanalyzer_datausage")
        emitEffect { NavigationCommand.Navigate(Route.DataUsage) }
    }

    /**
     * Clearing dialogConfiguration removes the dialog; the dialog's close action calls this.
     */
    private fun onErrorDismissed() {
        updateState { it.copy(dialogConfiguration = null) }
    }

    /**
     * Returns a copy that differs only in dialogConfiguration, so it can run inside updateState.
     * The close label is upper-cased, and its action clears the dialog again.
     */
    private fun buildErrorDialog(state: NetworkInformationUiState): NetworkInformationUiState {
        val errorDialog = DialogConfiguration.ErrorDialog(
            title = stringResource.get(StringResourceIds.error_exclamation),
            description = stringResource.get(StringResourceIds.you_are_not_connected_to_network),
            mainImage = CommonDrawableRes.ic_warning_red,
            primaryAction = Action(
                text = stringResource.get(StringResourceIds.close).uppercase(),
                style = ButtonStyle.FILLED,
            ) {
                onErrorDismissed()
            },
        )
        return state.copy(dialogConfiguration = errorDialog)
    }

    /**
     * Order matters: indexes 0 to 3 are name, type, IP address and encryption, and loadNetworkInfo
     * writes by those positions. addAll appends to whatever the list already holds.
     */
    private fun populateInfoItems() {
        infoItems.addAll(
            listOf(
                NetworkInformationData(
                    title = stringResource.get(StringResourceIds.network_name),
                    value = "--",
                    icon = DrawableRes.ic_network_name,
                    iconBgColor = colorResource(ColorValueResources.blue),
                    alphaValueForIconBg = 0.16f,
                ),
                NetworkInformationData(
                    title = stringResource.get(StringResourceIds.network_type),
                    value = "--",
                    icon = DrawableRes.ic_network_type,
                    iconBgColor = colorResource(ColorValueResources.green),
                    alphaValueForIconBg = 0.1f,
                ),
                NetworkInformationData(
                    title = stringResource.get(StringResourceIds.ip_address),
                    value = "--",
                    icon = DrawableRes.ic_ip_address,
                    iconBgColor = colorResource(ColorValueResources.blue),
                    alphaValueForIconBg = 0.16f,
                ),
                NetworkInformationData(
                    title = stringResource.get(StringResourceIds.encryption),
                    value = "--",
                    icon = DrawableRes.ic_encryption,
                    iconBgColor = colorResource(ColorValueResources.yellow),
                    alphaValueForIconBg = 0.1f,
                ),
            ),
        )
    }

    /**
     * The config loads in a new coroutine. Each row is copied from state.value.informationItems,
     * which must hold at least four entries, and its value is replaced, with null becoming "--".
     * The type row shows the frequency value.
     */
    private fun loadNetworkInfo() {
        viewModelScope.launch {
            val networkInfo = networkInformation.loadNetworkConfig()
            with(state.value.informationItems) {
                infoItems[0] = this[0].copy(value = networkInfo.name ?: "--")
                infoItems[1] = this[1].copy(value = networkInfo.frequency ?: "--")
                infoItems[2] = this[2].copy(value = networkInfo.ipAddress ?: "--")
                infoItems[3] = this[3].copy(value = networkInfo.encryption ?: "--")
            }
            // Encryption counts as enabled whenever the value is non-null, even an empty string. A
            // null frequency becomes "", which fails the "5" prefix test below.
            val encryption = networkInfo.encryption != null
            buildNetworkCards(encryption, networkInfo.frequency ?: "")
        }
    }

    /**
     * Always yields three cards: the fixed first recommendation, then a fast-network or
     * recommendations_2 card, then a secure-network or encryption_not_enabled card.
     */
    private fun buildNetworkCards(
        isEncryptionEnabled: Boolean,
        networkType: String,
    ) {
        val networkCards = mutableListOf<NetworkCard>()
        networkCards.add(
            NetworkCard(
                title = stringResource.get(StringResourceIds.recommendations_1),
                icon = ImageIcons.Default.attentionIcon,
                iconBgColor = ColorValueResources.red,
            ),
        )

        // A plain prefix test on the frequency text. Any value beginning with "5" gives the
        // fast-network card; "" or any other first character gives recommendations_2.
        if (networkType.startsWith("5")) {
            networkCards.add(
                NetworkCard(
                    title = stringResource.get(StringResourceIds.device_connected_to_fast_network),
                    desc = stringResource.get(StringResourceIds.great),
                    icon = ImageIcons.Default.checkCircleColoredV2,
                    iconBgColor = ColorValueResources.green,
                ),
            )
        } else {
            networkCards.add(
                NetworkCard(
                    title = stringResource.get(StringResourceIds.recommendations_2),
                    icon = ImageIcons.Default.attentionIcon,
                    iconBgColor = ColorValueResources.red,
                ),
            )
        }

        if (isEncryptionEnabled) {
            networkCards.add(
                NetworkCard(
                    title = stringResource.get(StringResourceIds.device_connected_to_secure_network),
                    desc = stringResource.get(StringResourceIds.good_job),
                    icon = ImageIcons.Default.checkCircleColoredV2,
                    iconBgColor = ColorValueResources.green,
                ),
            )
        } else {
            networkCards.add(
                NetworkCard(
                    title = stringResource.get(StringResourceIds.encryption_not_enabled),
                    icon = ImageIcons.Default.attentionIcon,
                    iconBgColor = ColorValueResources.red,
                ),
            )
        }
        // Replaces the whole recommendations list on every load rather than merging with the
        // previous one.
        updateState { it.copy(recommendations = networkCards) }
    }

    /**
     * When the permission is denied, this navigates to the permission route for that one type, and
     * onGranted is not invoked afterwards by this code.
     */
    private fun runIfPermitted(
        permissionType: PermissionType,
        onGranted: () -> Unit,
    ) {
        if (permissionManager.isGranted(permissionType)) {
            onGranted()
        } else {
            emitEffect { permissionRequestState(permissionType) }
        }
    }

    /**
     * Wraps the single permission type in a list, as Route.Permission takes a list.
     */
    private fun permissionRequestState(permissionType: PermissionType): NavigationCommand =
        NavigationCommand.Navigate(
            Route.Permission(listOf(permissionType)),
        )

    /**
     * block is evaluated inside the launched coroutine, so a suspended send never holds up the
     * caller.
     */
    private fun emitEffect(block: () -> NavigationCommand) {
        viewModelScope.launch {
            eventChannel.send(block())
        }
    }

    /**
     * Adds a second launch around emitEffect, so the subscription command is sent from a nested
     * coroutine.
     */
    private fun emitLoadingState() {
        viewModelScope.launch {
            emitEffect {
                NavigationCommand.Navigate(
                    Route.Subscription(
                        backButton = false,
                        skipButton = true,
                    ),
                )
            }
        }
    }

    companion object {
        /**
         * An extension on the store that sets the same key that init resets, marking that an
         * action on this screen was performed.
         */
        fun KeyValueStore2.markActionPerformed() {
            store("action_performed_network_information", true)
        }
    }
}
