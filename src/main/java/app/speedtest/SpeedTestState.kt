/*
 * Holds the whole speed-test screen state as one immutable value; text fields start as dash
 * placeholders and numbers start at zero until results replace them.
 */
package app.speedtest

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/**
 * trackSegments has no default and must be passed, for example from getSegments; speedNumbers
 * rises to 200, which equals the default totalSpeed.
 */
data class SpeedTestState(
    val trackSegments: List<ProgressIndicatorSegment>,
    val providerName: String = "--",
    val location: String = "--",
    val progress: Float = 0f,
    val uploadSpeedInDouble: Double = 0.0,
    val downloadSpeedInDouble: Double = 0.0,
    val currentSpeedValue: Float = 0f,
    val currentOperation: String = "",
    val totalSpeed: Double = 200.0,
    val speedTestInProgress: Boolean = false,
    val speedNumbers: List<Int> = listOf(5, 10, 20, 50, 100, 200),
    val ping: String = "- ms",
    val download: String = "- Mbps",
    val upload: String = "- Mbps",
    val network: String = "--",
    val speedTestDuration: Long = 10_000L,
    val speedButtonState: SpeedButtonState = SpeedButtonState.IDLE,
    val isServerInformationAvailable: Boolean = false,
    val loading: Boolean = false,
    val connectionBestForData: List<ConnectionBestForData> = emptyList(),
    val dialogConfiguration: DialogConfiguration? = null
)
