/*
 * Provides the home screen and a few small UI pieces it uses: a ringed progress spinner, a
 * dashboard button, an empty-media placeholder and a compact top bar. HomeScreen collects HomeVM
 * state and forwards inputs to vm.handleHomeEvent. Those inputs are activity results, destination
 * results, window-size changes and back presses. It also collects one-off navigation commands from
 * vm.events and turns them into navigator calls or activity starts and finishes. It draws a
 * loading overlay and an optional bottom sheet, then either a layout chosen by window category
 * inside the banner-ad wrapper or a progress dialog.
 */
package com.zalrozo.beam.melnolia.presentation.home

import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.HorizontalSpacer
import adaptive.WindowSize
import app.ads.banner.BannerData
import ad.controller.ContentWithBannerAd
import ad.controller.MediaListFilterBar
import app.source.BannerAdDisplayer
import android.app.Activity
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.tutorial2.BackIcon as backButton
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet
import com.canopas.lib.showcase.IntroShowcase
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import com.ramcosta.composedestinations.spec.Direction
import coreui.R
import app.home.mobile.HomeLmlScreen
import app.home.mobile.HomeSMPScreen
import app.home.mobile.HomeLMPScreen as homeLMPScreen
import home.StartDestination as HomeMode
import app.home.tablet.HomeLTLScreen
import app.home.tablet.homeLtpScreen
import app.tutorial2.LoadImage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import app.dialog3.ProgressDialog
import app.dialog3.LoadingOverlay as ProgressOverlay
import app.ui.theme2.ThemeDimens
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import app.ui.util.NavigationCommand

/**
 * Draws a static white 2.dp ring with a spinning indicator of the same size over it, so the arc
 * turns on a visible track. The caller's modifier reaches only the ring box, not the outer box or
 * the indicator.
 */
@Composable
internal fun CircularProgressBar(
    modifier: Modifier = Modifier
) {
    Box(
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = modifier
                .size(ThemeDimens.dimens.progressBarSize)
                .border(2.dp, colorResource(R.color.white), CircleShape)
        )
        CircularProgressIndicator(
            modifier = Modifier.size(ThemeDimens.dimens.progressBarSize),
            strokeWidth = 2.5.dp
        )
    }
}

/**
 * Renders a one-line text button with an optional leading icon on a bordered, rounded background.
 * When disabled, only the text colour changes, to disabledTextColor; the background and border
 * stay the same.
 */
@Suppress("UnusedParameter")
@Composable
internal fun DashboardButton(
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    text: String,
    textStyle: TextStyleType = TextStyleType.CAPTION,
    shape: Shape = RoundedCornerShape(ThemeDimens.dimens.cornerRadius),
    contentPadding: PaddingValues = PaddingValues(
        horizontal = ThemeDimens.dimens.horizontalPadding,
        vertical = ThemeDimens.dimens.verticalPadding
    ),
    backgroundColor: Int = R.color.white,
    textColor: Int = R.color.black,
    secondaryTextColor: Int = R.color.storm_grey,
    disabledTextColor: Int = R.color.grey,
    allCaps: Boolean = true,
    enabled: Boolean = true,
    iconRes: Int? = null,
    iconSize: Dp = ThemeDimens.dimens.iconSize,
    trailingIconRes: Int? = null,
    trailingIconSize: Dp = ThemeDimens.dimens.iconSize,
    textAlign: TextAlign = TextAlign.Start,
    onClick: () -> Unit
) {
    // The border is drawn before clip, and the background comes after it so it is cut to the
    // shape. clickable follows clip, so the press ripple stays inside the rounded corners.
    val buttonModifier =
        modifier
            .border(1.dp, colorResource(R.color.blue_opt_20), shape)
            .clip(shape)
            .background(colorResource(backgroundColor))
            // Clicks are still consumed while disabled, only the callback is skipped
            .clickable {
                if (enabled) {
                    onClick()
                }
            }


    Box(
        contentAlignment = Alignment.Center,
        modifier = buttonModifier
    ) {
        Row(
            modifier = Modifier
                .padding(
                    horizontal = ThemeDimens.dimens.horizontalPadding,
                    vertical = ThemeDimens.dimens.itemSpacing
                )
                .fillMaxWidth(),
            horizontalArrangement = horizontalArrangement,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon appears only when iconRes is not null. The spacer below is added either
            // way, so text without an icon still starts after that gap.
            iconRes?.let {
                LoadImage(Modifier.size(iconSize), it)
            }

            HorizontalSpacer(false)

            ComposeText(
                TextModel(
                    text = if (allCaps) text.uppercase() else text,
                    typeface = textStyle,
                    style = FontWeightType.REGULAR,
                    color = if (enabled) textColor else disabledTextColor,
                    maxLines = 1
                ),
                Modifier.weight(1f)
            )
        }
    }
}

/**
 * Hosts the home flow for one HomeVM: the view model owns the state and decides navigation, and
 * this composable only renders and relays. The window size picks which of the layouts is shown.
 */
@Composable
internal fun HomeScreen(
    navigator: DestinationsNavigator,
    vm: HomeVM = hiltViewModel(),
    resultRecipient: ResultRecipient<*, Boolean>,
    window: WindowSize,
    mode: HomeMode = HomeMode.HOME,
    adEvents: Flow<Any>,
    bannerData: BannerData,
    bannerAdDisplayer: BannerAdDisplayer
) {
    MediaListFilterBar(vm, adEvents)

    // The activity is read twice: as a plain Activity for starting and finishing, and through the
    // cast below.
    val activity: Activity = LocalActivity.current as Activity
    // Fails early when the host is not a FragmentActivity
    val fragmentActivity: FragmentActivity = LocalActivity.current as FragmentActivity
    val state by vm.state.collectAsStateWithLifecycle()


    // Starts as false, so no banner shows until bannerVisibility emits true.
    val showBannerAd by bannerAdDisplayer.bannerVisibility.collectAsStateWithLifecycle(false)

    // The result is ignored: any return, including a cancel, raises ActivityLaunch with the
    // current activity.
    val intentLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        vm.handleHomeEvent(HomeEvent.ActivityLaunch(activity as FragmentActivity))
    }


    // remember(vm) keeps one lambda for as long as the view model stays the same. Only
    // NavResult.Value is forwarded; any other result is dropped.
    val navResultLauncher: (NavResult<Boolean>) -> Unit = remember(vm) {
        { navResult ->
            if (navResult is NavResult.Value)
                vm.handleHomeEvent(HomeEvent.BooleanChanged(navResult.value))
        }
    }

    resultRecipient.onNavResult(navResultLauncher)

    // This reruns only when window changes. A change to mode alone does not call onWindowSizeChanged
    // again.
    LaunchedEffect(window) {
        vm.onWindowSizeChanged(window, mode)
    }

    // The key never changes, so this collector runs once for as long as HomeScreen stays composed.
    // collectLatest would cancel an unfinished handler when a newer event arrives, but these
    // handlers do not suspend.
    LaunchedEffect(true) {
        vm.events.collectLatest { uiEvent ->
            Log.e("Tamsin", "uiEvent $uiEvent")
            when (uiEvent) {
                is NavigationCommand.Navigate -> {
                    // The cast throws if the destination is not a Direction. ScreenIntroCompleted
                    // is sent only after navigate returns.
                    navigator.navigate(uiEvent.destination as Direction)
                    vm.handleHomeEvent(HomeEvent.ScreenIntroCompleted)
                }

                is NavigationCommand.NavigateBack -> {
                    activity.finish()
                }

                is NavigationCommand.LaunchIntent -> {
                    activity.startActivity(uiEvent.intent)
                }

                is NavigationCommand.LaunchIntentWithFallBack -> {
                    // runCatching catches any exception from the first start, such as having no
                    // activity that can handle the intent. The fallback start is not wrapped, so
                    // its failure reaches the collecting coroutine.
                    runCatching {
                        activity.startActivity(uiEvent.successIntent)
                    }.onFailure {
                        activity.startActivity(uiEvent.failureIntent)
                    }

                }

                else -> {}
            }
        }
    }

    // Intercepts the system back press while composed. The activity finishes only if the view
    // model then emits NavigateBack.
    BackHandler {
        vm.handleHomeEvent(HomeEvent.BackPress)
    }

    // The overlay is drawn in addition to the content below, not instead of it.
    if (state.isLoading) {
        ProgressOverlay()
    }

    // The sheet stays on screen for as long as dialogConfiguration is not null.
    state.dialogConfiguration?.let {
        CustomBottomSheet(window.category, it)
    }
    if (state.showHomeUiContent) {
        ContentWithBannerAd(
            bannerData = bannerData.copy(showBannerAd = showBannerAd && bannerData.showBannerAd)
        ) {
            IntroShowcase(
                showIntroShowCase = false,
                onShowCaseCompleted = { vm.handleHomeEvent(HomeEvent.ScreenIntroCompleted) },
                dismissOnClickOutside = true
            ) {
                // Small and large mobile portrait each get their own screen. Both mobile landscape
                // categories share homeLMPScreen, tablet portrait uses homeLtpScreen and tablet
                // landscape uses HomeLTLScreen. currentSections() is called again on every
                // recomposition of the branch.
                when (window.extendedCategory) {
                    ExtendedWindowCategory.SM_PORTRAIT -> {

                        HomeSMPScreen(
                            category = window.category,
                            state = state,
                            recommendedItems = vm.currentSections(),
                            onEvent = vm::handleHomeEvent
                        )
                    }

                    ExtendedWindowCategory.LM_PORTRAIT -> {
                        HomeLmlScreen(
                            category = window.category,
                            state = state,
                            recommendedItems = vm.currentSections(),
                            onEvent = vm::handleHomeEvent
                        )
                    }

                    ExtendedWindowCategory.SM_LANDSCAPE,
                    ExtendedWindowCategory.LM_LANDSCAPE -> {
                        homeLMPScreen(
                            windowCategory = window.category,
                            uiState = state,
                            homeUiData = vm.currentSections(),
                            onEvent = vm::handleHomeEvent
                        )
                    }

                    ExtendedWindowCategory.ST_PORTRAIT,
                    ExtendedWindowCategory.LT_PORTRAIT -> {
                        homeLtpScreen(
                            category = window.category,
                            state = state,
                            recommendedItems = vm.currentSections(),
                            onEvent = vm::handleHomeEvent
                        )
                    }

                    ExtendedWindowCategory.ST_LANDSCAPE,
                    ExtendedWindowCategory.LT_LANDSCAPE -> {
                        HomeLTLScreen(
                            windowCategory = window.category,
                            uiState = state,
                            homeUiData = vm.currentSections(),
                            onEvent = vm::handleHomeEvent
                        )
                    }
                }
            }
        }


    } else {
        // Shown in place of all home content until showHomeUiContent becomes true.
        ProgressDialog(customText = stringResource(R.string.fetching_data_for_recommended_action))
    }
}

/**
 * Stacks a placeholder image over grey text, centered horizontally and separated by itemSpacing.
 */
@Composable
internal fun NoMediaFoundItem(modifier: Modifier = Modifier) {
    Column(
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.itemSpacing),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
    ) {
        LoadImage(Modifier.size(ThemeDimens.dimens.imageSize), R.drawable.ic_no_data_placeholder)
        ComposeText(
            TextModel(
                text = stringResource(R.string.lb_no_media_found),
                typeface = TextStyleType.H6,
                color = R.color.grey
            )
        )
    }
}

/**
 * Lays out a back button, logo, spacer and bold title in a full-width row. The back action is
 * supplied by the caller and not handled here.
 */
@Composable
internal fun TopAppBarCompact(modifier: Modifier = Modifier, onBackPress: () -> Unit) {

    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        backButton(onClick = onBackPress)

        LoadImage(Modifier.size(ThemeDimens.dimens.imageSize), branding.R.drawable.cf_logo)

        HorizontalSpacer(false)

        ComposeText(
            TextModel(
                text = stringResource(R.string.storage),
                typeface = TextStyleType.H5,
                style = FontWeightType.BOLD
            )
        )
    }
}
