package networkinfo

import app.networkinfo.NetworkInformationData
import app.showcase.ShowcaseState
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import cv.NetworkCard

/**
 * Screen state of the network information screen: the four values shown (name, frequency, IP
 * address, encryption), the recommendations drawn from them, whether the intro shows, and the
 * dialog shown.
 */
data class NetworkInformationUiState(
    val informationItems: List<NetworkInformationData>,
    val showCaseVisible: Boolean = false,
    val showcaseState: ShowcaseState = ShowcaseState(),
    val recommendations: List<NetworkCard> = emptyList(),
    val dialogConfiguration: DialogConfiguration? = null,
)
