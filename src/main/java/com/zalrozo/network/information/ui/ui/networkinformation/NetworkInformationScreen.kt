package com.zalrozo.network.information.ui.ui.networkinformation

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ad.controller.ContentWithBannerAd
import app.ads.banner.BannerData
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface
import app.compose.text.composeText
import app.dialog3.CustomAlertDialog
import app.networkinfo.NetworkInformationData
import app.networkinfo.ui.DataContent
import app.networkinfo.ui.NetworkCard
import app.resources3.R
import app.showcase.ShowcaseState
import app.source.FullScreenAdDisplayer
import app.text.compose.IntroShowcase
import app.text.compose.addShowCaseModifierWithSkip
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.DeviceType
import app.ui.components3.HowToItem
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.util.NavigationCommand
import lifecycleobserver.ObserveLifecycle

/**
 * The network information screen: the connection's four values, the speed test and data usage
 * buttons and the recommendations, laid out for the window's category. A granted permission
 * (coming back from the permission screen) continues to data usage.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun NetworkInformation(
    windowSize: WindowSize,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    isPermissionAccepted: Boolean?,
    bannerData: BannerData,
    navigate: (Any) -> Unit,
    vm: NetworkInformationVM = hiltViewModel(),
) {
    val activity = LocalActivity.current as Activity
    val uiState by vm.state.collectAsStateWithLifecycle()
    ObserveLifecycle(vm, LocalLifecycleOwner.current.lifecycle)

    LaunchedEffect(vm) {
        vm.eventFlow.collect { command ->
            when (command) {
                is NavigationCommand.Navigate -> command.destination?.let(navigate)
                NavigationCommand.NavigateBack -> activity.finish()
                else -> Unit
            }
        }
    }
    LaunchedEffect(isPermissionAccepted) {
        if (isPermissionAccepted == true) vm.handleEvent(NetworkInformationEvent.DataUsage.INSTANCE)
    }
    uiState.dialogConfiguration?.let { CustomAlertDialog(it, windowSize.category) }

    val onEvent: (NetworkInformationEvent) -> Unit = vm::handleEvent
    ContentWithBannerAd(bannerData = bannerData) {
        IntroShowcase(
            showIntroShowcase = uiState.showCaseVisible,
            dismissShowcase = { onEvent(NetworkInformationEvent.ScreenIntroCompleted.INSTANCE) },
            showcaseState = uiState.showcaseState,
        ) {
            ContentLayoutWithNavBar(
                title = stringResource(R.string.network_information),
                howToItem = HowToItem { onEvent(NetworkInformationEvent.ShowIntro.INSTANCE) },
                extendedCategory = windowSize.extendedCategory,
                onBackClick = { onEvent(NetworkInformationEvent.BackPress.INSTANCE) },
            ) {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    when (windowSize.category) {
                        WindowCategory.MOBILE_PORTRAIT ->
                            NetworkInformationMobilePortrait(windowSize.category, uiState, windowSize.deviceType, onEvent)
                        WindowCategory.MOBILE_LANDSCAPE ->
                            NetworkInformationMobileLandscape(uiState, windowSize.deviceType, onEvent)
                        WindowCategory.TABLET_PORTRAIT ->
                            NetworkInformationTabletPortrait(windowSize.category, windowSize.deviceType, uiState, onEvent)
                        WindowCategory.TABLET_LANDSCAPE ->
                            NetworkInformationTabletLandscape(uiState, windowSize.category, onEvent)
                    }
                }
            }
        }
    }
}

/** The connection's four values in a two-by-two card. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun InformationCard(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    deviceType: DeviceType,
    down: NetworkInformationData,
    up: NetworkInformationData,
    ipAddress: NetworkInformationData,
    connectedTo: NetworkInformationData,
) = NetworkCard(modifier, deviceType, down, up, ipAddress, connectedTo)

/** One of the connection's values: its icon, title and value. */
@Composable
fun NetworkInformationDataContent(data: NetworkInformationData, deviceType: DeviceType) =
    DataContent(data = data, deviceType = deviceType)

/** The recommendations drawn from the connection, one row each: icon, title and detail. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun Recommendations(windowCategory: WindowCategory, recommendations: List<cv.NetworkCard>) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        composeText(TextModel(text = stringResource(R.string.recommendations), typeface = TextTypeface.SUBTITLE_1, style = FontWeightType.SEMI_BOLD))
        recommendations.forEach { card ->
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                Box(
                    Modifier.size(30.dp).clip(CircleShape).background(colorResource(card.iconBgColor).copy(alpha = 0.16f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(card.icon, contentDescription = null, tint = colorResource(card.iconBgColor), modifier = Modifier.size(18.dp))
                }
                Column {
                    composeText(TextModel(text = card.title, typeface = TextTypeface.BODY_2))
                    card.desc?.let { composeText(TextModel(text = it, typeface = TextTypeface.CAPTION, color = R.color.grey)) }
                }
            }
        }
    }
}

/** The intro's first step, on the speed test button. */
@Composable
fun Modifier.addSpeedTestHowTo(showcaseState: ShowcaseState): Modifier =
    addShowCaseModifierWithSkip(showcaseState, 0, stringResource(R.string.speed_test_showcase))

/** The intro's second step, on the data usage button. */
@Composable
fun Modifier.addDataUsageHowTo(showcaseState: ShowcaseState): Modifier =
    addShowCaseModifierWithSkip(showcaseState, 1, stringResource(R.string.data_usage_showcase))

@Composable
fun AddSpeedTestHowTo(modifier: Modifier, showcaseState: ShowcaseState): Modifier = modifier.addSpeedTestHowTo(showcaseState)

@Composable
fun AddDataUsageHowTo(modifier: Modifier, showcaseState: ShowcaseState): Modifier = modifier.addDataUsageHowTo(showcaseState)
