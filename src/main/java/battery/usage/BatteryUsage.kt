/*
 * Builds the battery usage detail screen in Jetpack Compose. BatteryUsage is the entry point. It
 * collects the view model's state flows and forwards the view model's navigation events to the
 * navigator. It sends both the system back press and the on-screen back button to the view model
 * as OnBackPressed. The header row stays fixed above a scrollable column, and the whole screen is
 * wrapped in ContentWithBannerAd. The scrollable column holds BatteryCapacity and BatteryGraph,
 * and both capacity values are drawn through CapacityView.
 */
package battery.usage

import ads.NativeBannerAdsDisplayer
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ads.banner.BannerData
import ad.controller.ContentWithBannerAd
import app.ui.battery.Battery as BatteryInfo
import com.ramcosta.composedestinations.spec.Direction
import app.ui.components.LineChart
import com.zalrozo.battery.optimizer.ui.usage.BatteryUsageViewModel
import app.tutorial2.BackIcon as BackButton
import components.BodyText
import androidx.compose.material.Divider
import app.ui.components3.HorizontalSpacer
import app.ui.components3.largeSpacer as LargeVerticalSpacer
import components.SectionTitleText
import app.ui.theme2.fontDimensionResource
import app.ui.components3.VerticalSpacer
import app.dialog3.ProgressDialog
import app.font.interMedium
import kotlinx.coroutines.flow.collectLatest
import app.common.lifecycle.HandleLifecycle
import app.ui.util.NavigationCommand
import navigator.Navigator
import resources.R
import app.compose.text.ComposeText as AppText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import styledtext.TextStyleType
import app.ui.components3.Orientation
import windowsize.WindowSize
import app.ui.components3.WindowType

/**
 * Emits its elements as siblings into the caller's layout. Each value is the raw number with "
 * mAh" appended, so a batteryMaxCapacity of 4000 shows as "4000 mAh". The max capacity is labelled
 * actual and the current capacity is labelled estimated.
 */
@Composable
fun BatteryCapacity(batteryInfo: BatteryInfo, orientation: Orientation) {
    SectionTitleText(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        text = stringResource(R.string.battery_capacity),
        fontFamily = interMedium,
        fontSize = fontDimensionResource(R.dimen.sp_20),
    )
    VerticalSpacer()
    BodyText(
        text = stringResource(R.string.battery_capacity_description),
        color = colorResource(R.color.color_gray_light),
        fontSize = fontDimensionResource(R.dimen.sp_16)
    )
    VerticalSpacer()
    // Any orientation other than Portrait falls through to the side-by-side layout.
    if (orientation == Orientation.Portrait) {
        CapacityView(stringResource(R.string.actual_capacity), "${batteryInfo.batteryMaxCapacity} mAh")
        VerticalSpacer()
        CapacityView(stringResource(R.string.estimated_capacity), "${batteryInfo.batteryCurrentCapacity} mAh")
    } else {
        // Both values side by side, each taking half of the width
        Row {
            // Both columns get weight 1f, so they share the width left after the spacer equally.
            Column(
                Modifier.weight(1f)
            ) {
                CapacityView(
                    stringResource(R.string.actual_capacity),
                    "${batteryInfo.batteryMaxCapacity} mAh"
                )
            }
            HorizontalSpacer()
            Column(
                Modifier.weight(1f)
            ) {
                CapacityView(
                    stringResource(R.string.estimated_capacity),
                    "${batteryInfo.batteryCurrentCapacity} mAh"
                )
            }
        }
    }
    LargeVerticalSpacer()
}

/**
 * Declared on ColumnScope, so it can only be called inside a Column. The chart reads
 * viewModel.historyItems directly, uses a fixed height of 250dp below a 60dp top pad, and gets two
 * colors, purple then orange.
 */
@Composable
fun ColumnScope.BatteryGraph(viewModel: BatteryUsageViewModel) {
    SectionTitleText(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        text = stringResource(R.string.battery_usage),
        fontFamily = interMedium,
        fontSize = fontDimensionResource(R.dimen.sp_20),
    )
    LineChart(
        viewModel.historyItems,
        false,
        Modifier
            .padding(top = dimensionResource(R.dimen.dp_60))
            .fillMaxWidth()
            .height(250.dp),
        listOf(
            colorResource(R.color.color_purple),
            colorResource(R.color.color_orange),
        )
    )
    LargeVerticalSpacer()
}

@Composable
fun BatteryUsage(
    viewModel: BatteryUsageViewModel = hiltViewModel(),
    windowSize: WindowSize,
    navigator: Navigator,
    bannerData: BannerData,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    bannerAdDisplayer: NativeBannerAdsDisplayer
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // restarts when it returns.
    val usageState by viewModel.state.collectAsStateWithLifecycle()
    // Starts as false, so the banner stays hidden until the displayer emits true.
    val isBannerReady by bannerAdDisplayer.bannerVisibility.collectAsStateWithLifecycle(initialValue = false)
    HandleLifecycle(viewModel, lifecycleOwner.lifecycle)
    // Forward navigation commands from the view model to the navigator
    LaunchedEffect(true) {
        viewModel.events.collectLatest { value ->
            when (value) {
                is NavigationCommand.Navigate -> navigator.navigate((value.destination as Direction).route)
                is NavigationCommand.NavigateBack -> navigator.popBackStack()
                else -> {}
            }
        }
    }
    // Unlike usageState, this uses plain collectAsState, so it keeps collecting for as long as the
    // screen is composed, whatever the lifecycle state.
    val batteryInfo by viewModel.usageState.collectAsState()
    // The system back press does not pop the stack here. It only hands the event to the view
    // model, which decides what happens.
    BackHandler {
        viewModel.handleEvent(event = BatteryUsageEvent.OnBackPressed)
    }
    // The dialog is drawn on top of the content rather than replacing it, so the screen stays laid
    // out underneath.
    if (usageState.isLoading) {
        ProgressDialog()
    }
    // The banner shows only when both flags are true. If the caller allows it but the displayer
    // has not reported ready, showBannerAd becomes false.
    ContentWithBannerAd(
        bannerData = bannerData.copy(
            showBannerAd = isBannerReady && bannerData.showBannerAd
        ),
        content = {
            Column(
                Modifier
                    .padding(horizontal = dimensionResource(R.dimen.dp_20))
                    .fillMaxSize()
            ) {
                Row(
                    Modifier
                        .padding(top = dimensionResource(R.dimen.dp_20))
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Sends the same event as the system back handler, so both back paths behave
                    // the same.
                    BackButton(onClick = { viewModel.handleEvent(event = BatteryUsageEvent.OnBackPressed) })
                    // Expanded widths get the larger H5 title style, and every other width gets
                    // H6.
                    AppText(
                        TextModel(
                            text = stringResource(R.string.battery_usage_details_title),
                            typeface = if (windowSize.width == WindowType.Expanded)
                                TextStyleType.H5
                            else
                                TextStyleType.H6,
                            style = FontWeightType.BOLD
                        )
                    )
                }
                VerticalSpacer()
                // Only this inner column scrolls, so the back button and title stay in place while
                // the capacity and graph sections move.
                Column(
                    Modifier
                        .fillMaxSize()
                        .verticalScroll(state = rememberScrollState())
                ) {
                    // Orientation comes from windowSize, so the capacity layout follows the window
                    // rather than the device.
                    BatteryCapacity(batteryInfo, windowSize.orientation)
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = dimensionResource(R.dimen.dp_24))
                    )
                    // The divider's 24dp vertical padding and this spacer add up before the graph
                    // section.
                    LargeVerticalSpacer()
                    BatteryGraph(viewModel)
                }
            }
        }
    )
}


/**
 * Lays out one label and value pair. SpaceBetween pushes the black medium-weight title to the left
 * edge and the gray value to the right. The label and value text are used as passed, with no
 * formatting.
 */
@Composable
fun CapacityView(title: String, capacityValue: String) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        BodyText(
            text = title,
            color = colorResource(R.color.black_color),
            fontSize = fontDimensionResource(R.dimen.sp_16),
            fontFamily = interMedium,
        )
        BodyText(
            text = capacityValue,
            color = colorResource(R.color.color_gray_light),
            fontSize = fontDimensionResource(R.dimen.sp_16)
        )
    }
}
