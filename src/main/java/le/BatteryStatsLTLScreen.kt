package le

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import app.resources3.R
import app.ui.components3.WindowType
import app.ui.components3.mediumSpacer
import app.ui.theme2.ThemeDimens
import battery.flags.BatteryUiState
import batterystats.BatteryInformationTitle
import com.zalrozo.battery.optimizer.ui.status.StatusEvent

/**
 * The tablet-landscape layout of the tablet-portrait rows: the title, then the battery and
 * temperature rows on the left and the two buttons on the right.
 */
@Composable
fun BatteryStatsLTLScreen(
    windowType: WindowType,
    scrollState: ScrollState = rememberScrollState(),
    uiState: BatteryUiState,
    onEvent: (StatusEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .padding(horizontal = dimensionResource(R.dimen.dp_20))
            .background(colorResource(R.color.color_light_off_white))
    ) {
        BatteryInformationTitle(
            windowType = windowType,
            backPress = { onEvent(StatusEvent.ScanClicked.INSTANCE) },
            onHowToClick = { onEvent(StatusEvent.ShowIntro.INSTANCE) }
        )
        mediumSpacer()
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16))
        ) {
            Column(
                modifier = Modifier.weight(2f).fillMaxHeight(),
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.current.itemSpacing)
            ) {
                BatteryRowLTP(modifier = Modifier.fillMaxWidth().weight(0.6f), uiState = uiState)
                TemperatureRowLTP(modifier = Modifier.fillMaxWidth().weight(0.4f), uiState = uiState)
            }
            ButtonsColumnLTP(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                uiState = uiState,
                scrollState = scrollState,
                onEvent = onEvent
            )
        }
    }
}
