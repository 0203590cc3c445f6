/*
 * Immutable screen state for the hotspot flow; HotspotViewModel derives new values with copy and
 * sets or clears dialogType and dialogConfiguration together.
 */
package app.hotspot

import app.showcase.ShowcaseState
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

data class NetworkState(
    val hotspotUIEnabled: Boolean = false,
    val loading: Boolean = false,
    val dialogType: DialogType? = null,
    val dialogConfiguration: DialogConfiguration? = null,
    val showScreenIntro: Boolean = false,
    val showWhatsappRecommendation: String? = null,
    val showAppsRecommendation: String? = null,
    val showcaseState: ShowcaseState = ShowcaseState(),
)
