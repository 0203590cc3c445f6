/*
 * Drives a speed-test screen: it watches network providers for a server URL, runs ping and speed
 * measurements against it, and turns each progress item into a new SpeedTestState copy through
 * updateState. A provider emission has to arrive before a test can start, because serverUrl is
 * lateinit; until then, start requests only subscribe to providers again. User actions arrive
 * through onEvent, where a premium gate can put off the start until the screen resumes. The
 * Continue path registers a start action and runs it either after a rewarded ad or right away. The
 * running test is held in speedTestJob, and the speedTestInProgress flag in state both drives the
 * UI and ends the progress collection.
 */
package com.zalrozo.network.information.ui.ui.speedtest

import app.ads2.AdModule
import app.ads2.AdType
import adevents.AdEvent
import app.scanner2.ScannerHost as AdRepository
import app.analytics3.AnalyticsTracker
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.dialog3.ButtonStyle
import com.zalrozo.common.ui.dialog.compose.Action
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.network.information.ui.ui.networkinformation.NetworkInformationVM
import app.resources4.DrawableRes
import experiments.ExperimentKey
import experiments.Experiments
import app.reminder2.ReminderPolicy
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch
import app.account.ModuleType
import app.ui.util.NavigationCommand
import networkinfo.NetworkInformation
import app.network.NetworkProviders
import networkmodel.SpeedTestProgress
import app.navigation2.Route
import app.speedtest.ConnectionBestForDataBuilder
import app.speedtest.ProgressSegmentsSource
import app.speedtest.SpeedTestState
import speedtestmodel.TestStatus
import app.ads.banner.AdState
import app.storage3.KeyValueStore2
import stringprovider.StringResource
import app.resources3.StringResourceIds
import subscription.SubscriptionRepository
import app.state4.StateViewModel
import kotlin.math.roundToInt

class SpeedTestVM(
    private val networkInformation: NetworkInformation,
    private val stringResource: StringResource,
    private val progressIndicatorProvider: ProgressSegmentsSource,
    private val adRepository: AdRepository,
    private val storage: KeyValueStore2,
    private val subscriptionRepository: SubscriptionRepository,
    private val experiments: Experiments,
    private val featureUsageChecker: ReminderPolicy,
    private val connectionIsBestForDataProvider: ConnectionBestForDataBuilder,
    private val eventLogger: AnalyticsTracker,
) : StateViewModel<SpeedTestState, NavigationCommand>(eventSource = adRepository.preview), DefaultLifecycleObserver {
    /**
     * Holds the coroutine of the current test. Both the ping and speed collections are launched
     * inside it, so one cancel, from a new start or from StopTest, stops both.
     */
    private var speedTestJob: Job? = null

    /**
     * Set only when a NetworkProviders.Provider arrives in startMonitoring. Every caller checks
     * isInitialized first and calls startMonitoring instead, so startSpeedTest is reached only
     * after a provider has been seen.
     */
    private lateinit var serverUrl: String

    /**
     * Provider monitoring and the ISP name lookup begin as soon as the view model is built, before
     * any UI event.
     */
    init {
        startMonitoring()
        loadIspName()
    }

    /**
     * A getter, so getSegments is called each time initialState is read rather than once.
     */
    override val initialState: SpeedTestState
        get() = SpeedTestState(trackSegments = progressIndicatorProvider.getSegments())

    /**
     * Server information is hidden while deactivated; onReleased sets the flag back to true.
     */
    override fun onDeactivate() {
        super.onDeactivate()
        updateState { it.copy(isServerInformationAvailable = false) }
    }

    override fun onReleased() {
        updateState { it.copy(isServerInformationAvailable = true) }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        // The stop action may have been registered by the StartTest premium branch just before it
        // navigates to the subscription route.
        viewModelScope.launch {
            runStopAction()
        }
    }

    /**
     * Each Provider emission overwrites serverUrl and the shown provider name and location but
     * never starts a test. A NoProvider emission only raises the error dialog, leaving any earlier
     * serverUrl in place.
     */
    fun startMonitoring() {
        networkInformation
            .observeProviders()
            .onEach { provider ->
                when (provider) {
                    is NetworkProviders.Provider -> {
                        // Store the server URL for later speed test
                        serverUrl = provider.speedTestUrl
                        // Update provider information in the state
                        updateState {
                            it.copy(
                                providerName = provider.provider,
                                location = provider.location,
                                isServerInformationAvailable = true,
                            )
                        }

                        // Don't automatically start the speed test
                    }

                    is NetworkProviders.NoProvider -> {
                        showErrorDialog()
                    }
                }
            }.launchIn(viewModelScope)
    }

    fun loadIspName() {
        viewModelScope.launch {
            val name = networkInformation.loadNetworkConfig()

            // A config with a null name shows "--" instead of an empty label.
            updateState { it.copy(network = name.name ?: "--") }
        }
    }

    // Maps a speed onto the gauge scale given by speedNumbers, as a fraction in [0.0001, 1]
    fun calculateProgress(speed: Double): Float {
        // Finds the first gauge mark at or above the speed and places the speed within the segment
        // below it. With speedNumbers [10, 50, 100] and 30: 30 > 10, so i = 1, (30/50 − 1 + 1)/3 =
        // 0.2. With 5: (5/10 − 1)/3 is negative, so it is clamped to 0 and then to 0.0001. With
        // 150 every mark is passed and 1 is returned. An empty list also returns 1.
        val speedNumbers = state.value.speedNumbers
        for (i in speedNumbers.indices) {
            // The comparison truncates: 10.7 becomes 10, which is not above a mark of 10, so it
            // stays in segment 0 and gives (1.07 − 1)/3.
            if (speed.toInt() > speedNumbers[i]) continue

            return ((speed / speedNumbers[i]) - 1 + i)
                .toFloat()
                .coerceAtLeast(0f)
                .div(state.value.speedNumbers.size)
                .coerceIn(0.0001f, 1f)
        }

        return 1f
    }

    fun onEvent(event: SpeedTestEvent) {
        when (event) {
            is SpeedTestEvent.Continue -> {
                requestStartTest()
            }

            is SpeedTestEvent.ReTest -> {
                // Only the text labels are reset; the stored download and upload doubles stay
                // until the next progress items replace them.
                resetResultsUi()
                if (::serverUrl.isInitialized) {
                    startSpeedTest()
                } else {
                    startMonitoring()
                }
            }

            is SpeedTestEvent.StopTest -> {
                // Cancelling the job stops both flows. The final state is then built from the last
                // recorded speeds, just as in the Finished branch of startSpeedTest.
                speedTestJob?.cancel()
                updateState {
                    var state = it.copy(
                        speedTestInProgress = false,
                        speedButtonState = TestStatus.FINISHED,
                        connectionBestForData =
                            connectionIsBestForDataProvider.buildConnectionBestForData(
                                downloadSpeedInBps = it.downloadSpeedInDouble,
                                uploadSpeedInBps = it.uploadSpeedInDouble,
                            )
                    )
                    state
                }
            }

            is SpeedTestEvent.StartTest -> {
                // Only unsubscribed users with the experiment enabled are gated. For them the
                // start is stored as the stop action and the subscription route is shown. Everyone
                // else schedules a reminder and starts at once.
                if (!subscriptionRepository.isSubscribed() &&
                    experiments.isEnabled(
                        ExperimentKey.ShowPremiumScreenBeforeAction,
                        ModuleType.NETWORK,
                    )
                ) {
                    setStopAction {
                        if (::serverUrl.isInitialized) {
                            startSpeedTest()
                        } else {
                            startMonitoring()
                        }
                    }
                    showPremiumEffect()
                } else {
                    featureUsageChecker.scheduleReminder(ModuleType.NETWORK)
                    if (::serverUrl.isInitialized) {
                        startSpeedTest()
                    } else {
                        startMonitoring()
                    }
                }
            }
        }
    }

    fun resetResultsUi() {
        updateState {
            it.copy(ping = "- ms", download = "- Mbps", upload = "- Mbps")
        }
    }

    /**
     * The single Close button both navigates back and clears dialogConfiguration, so the dialog
     * does not stay in state after leaving.
     */
    private fun showErrorDialog() {
        updateState {
            it.copy(
                dialogConfiguration =
                    DialogConfiguration.ErrorDialog(
                        title = stringResource.getString(StringResourceIds.error),
                        description = stringResource.getString(StringResourceIds.something_went_wrong),
                        mainImage = DrawableRes.ic_warning_red,
                        primaryAction =
                        Action(
                            text = stringResource.getString(StringResourceIds.close).uppercase(),
                            onClick = {
                                emitAndSendEvent { NavigationCommand.NavigateBack }
                                resetState()
                            },
                            style = ButtonStyle.FILLED,
                        ),
                    ),
            )
        }
    }

    private fun resetState() {
        updateState { it.copy(dialogConfiguration = null) }
    }

    private fun requestStartTest() {
        // Registered before the ad check so the action is in place on both the rewarded-ad path
        // (run once the ad is gone) and the no-ad path.
        setStartAction {
            // The marker comes from an extension defined in NetworkInformationVM's companion,
            // brought into scope with with().
            with(NetworkInformationVM) { storage.markActionPerformed() }

            emitAndSendEvent { NavigationCommand.NavigateBack }
        }
        if (adRepository.onBarcode(
                AdModule.NETWORK,
                AdType.REWARDED,
            )
        ) {
            // An available rewarded ad takes over the flow; the action runs once it is gone.
            resumeWith(AdState.LoadState(adTag = tag))
            return
        }
        // The no-ad path for which the start action above was registered.
        release()
    }

    fun startSpeedTest() {
        // Cancel any ongoing test
        speedTestJob?.cancel()

        // The previous job is cancelled just before this, so at most one test collects progress at
        // a time.
        speedTestJob = viewModelScope.launch {
            eventLogger.logEvent("ni_speed_test_started")

            // Update UI to indicate test is in progress
            updateState { it.copy(speedTestInProgress = true) }

            // Start ping test session
            networkInformation.measurePing(
                serverUrl = System.getProperty("speedtest.ping.host") ?: "ping.online.net",
            ).onEach { pingProgress ->
                updateState { it.copy(ping = formatPing(pingProgress)) }
            }.launchIn(this)
            // Start speed test using serverUrl
            networkInformation.runSpeedTest(serverUrl)
                .transformWhile {
                    // emit runs the onEach below before the check, so a Finished, Error or
                    // StopTest update is applied first. Its speedTestInProgress = false then
                    // ends the collection after that item.
                    emit(it)
                    // Keep collecting while the test is still in progress
                    currentState.speedTestInProgress
                }
                .onEach { progress ->
                    when (progress) {
                        is SpeedTestProgress.DownloadProgress -> {
                            updateState {
                                // Setting speedTestInProgress back to true on each speed item
                                // keeps transformWhile collecting.
                                it.copy(
                                    progress = calculateProgress(progress.value),
                                    downloadSpeedInDouble = progress.value,
                                    currentSpeedValue = progress.value.toFloat(),
                                    currentOperation = stringResource.getString(StringResourceIds.download),
                                    speedTestInProgress = true,
                                    download = formatDownloadSpeed(progress),
                                )
                            }
                        }

                        is SpeedTestProgress.UploadProgress -> {
                            updateState {
                                it.copy(
                                    progress = calculateProgress(progress.value),
                                    uploadSpeedInDouble = progress.value,
                                    currentSpeedValue = progress.value.toFloat(),
                                    currentOperation = stringResource.getString(StringResourceIds.upload),
                                    speedTestInProgress = true,
                                    upload = formatUploadSpeed(progress),
                                )
                            }
                        }

                        is SpeedTestProgress.PingProgress -> {
                            updateState { it.copy(ping = formatPing(progress)) }
                        }

                        is SpeedTestProgress.Reset -> {
                            // Resets only the gauge position; the shown speed labels keep their
                            // last values.
                            updateState { it.copy(progress = 0f) }
                        }

                        is SpeedTestProgress.Finished -> {
                            updateState {
                                // Reads the speeds from the state being copied, so the verdict
                                // uses the last download and upload values received.
                                it.copy(
                                    speedTestInProgress = false,
                                    speedButtonState = TestStatus.FINISHED,
                                    connectionBestForData =
                                        connectionIsBestForDataProvider.buildConnectionBestForData(
                                            downloadSpeedInBps = it.downloadSpeedInDouble,
                                            uploadSpeedInBps = it.uploadSpeedInDouble,
                                        )
                                )
                            }
                        }

                        is SpeedTestProgress.InProgress -> {
                            updateState { it.copy(speedButtonState = TestStatus.IN_PROGRESS) }
                        }

                        is SpeedTestProgress.Error -> {
                            // Clearing the flag ends collection after this item, and the error
                            // dialog replaces the result view.
                            updateState {
                                it.copy(speedTestInProgress = false, speedButtonState = TestStatus.FINISHED)
                            }
                            showErrorDialog()
                        }
                    }
                }
                .launchIn(this)
        }
    }

    /**
     * Rounds to a whole number, so 23.6 becomes "24 ms".
     */
    private fun formatPing(value: SpeedTestProgress.PingProgress): String =
        "${value.value.roundToInt()} ms"

    /**
     * The value is not rounded or formatted here, so 12.345 is shown as "12.345 Mbps"; the same
     * applies to upload.
     */
    private fun formatDownloadSpeed(value: SpeedTestProgress.DownloadProgress): String =
        "${value.value} Mbps"

    private fun formatUploadSpeed(value: SpeedTestProgress.UploadProgress): String =
        "${value.value} Mbps"

    private fun showPremiumEffect() {
        // Navigation goes through a coroutine because emitAndSendEvent is called from
        // viewModelScope here, not from an update block.
        viewModelScope.launch {
            emitAndSendEvent { NavigationCommand.Navigate(Route.Subscription(false, true)) }
        }
    }

    companion object
}
