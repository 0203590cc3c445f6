package app.dashboard.home

import activity.ActivityHolder
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import app.common.lifecycle.HandleLifecycle
import app.home.model.Header2
import app.resources4.StringRes
import app.source.FullScreenAdDisplayer
import app.ads2.AdModule
import app.ui.theme2.ThemeDimens
import app.ui.util.ActionThrottler
import app.ui.util.NavigationCommand
import com.zalrozo.beam.dashboard.ui.home.DashboardViewModel
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet
import adstate.HandleAdState
import dashboard.mobile.DashboardScreenLMP
import dashboard.tablet.DashboardScreenLTL as DashboardScreen
import app.home.model.DashboardItem
import app.home.model.DashboardItemType
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.StringResourceIds
import window.WindowCategory
import window.WindowSize
import kotlinx.coroutines.flow.collectLatest
import android.app.Activity

@Composable
fun DashboardHomeScreen(
    windowSize: WindowSize,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    model: DashboardViewModel = hiltViewModel(),
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    onClick: (String, String) -> Unit,
    onClickWithAction: (String, String) -> Unit,
    navigate: (Any) -> Unit,
    showSubscriptionScreen: () -> Unit,
) {
    model.HandleLifecycle(lifecycleOwner.lifecycle)
    // The cast throws ClassCastException if the holder does not supply an Activity. finish() and
    // startActivity() below need one.
    val context = ActivityHolder.localActivity.current as Activity
    // Remembered so it survives recomposition. Both click paths share this one throttler, so a tap
    // on either suppresses the other until the interval has elapsed.
    val throttler = remember {
        ActionThrottler()
    }
    val uiState = model.state.collectAsStateWithLifecycle()
    // commandFlow drives interstitial ads and effectFlow drives rewarded ads. Both use the same
    // displayer and activity.
    model.loadFlow.HandleAdState(fullScreenAdDisplayer,context, AdModule.DEFAULT, FullScreenAdDisplayer.AdType.INTERSTITIAL_AD)
    model.displayFlow.HandleAdState(fullScreenAdDisplayer, context, AdModule.DEFAULT, FullScreenAdDisplayer.AdType.REWARDED_AD)
    val windowCategory = windowSize.category
    // Re-runs only when the category changes, not on every recomposition.
    LaunchedEffect(windowCategory) {
        model.setWindowCategory(windowSize.category)
    }
    // Keyed on a constant, so it starts once when this screen enters composition and is cancelled
    // when it leaves. collectLatest cancels an unfinished handler when the next event arrives.
    LaunchedEffect(true) {
        model.events.collectLatest { action ->
            when (action) {
                is NavigationCommand.Navigate -> {
                    navigate(action.destination ?: return@collectLatest)
                }

                is NavigationCommand.NavigateBack -> {
                    // NavigateBack ends the whole activity rather than popping a destination.
                    context.finish()
                }

                is NavigationCommand.LaunchIntent -> {
                    context.startActivity(action.intent)
                }

                is NavigationCommand.LaunchIntentWithFallBack -> {
                    // If the success intent throws, for example because no activity can handle it,
                    // the trace is printed and the failure intent is started instead.
                    runCatching {
                        context.startActivity(action.successIntent)
                    }.onFailure {
                        it.printStackTrace()
                        context.startActivity(action.failureIntent)
                    }
                }

                else -> Unit
            }

        }
    }

    val storeState = uiState.toUiState()
    val dashboardItemsByCategory = model.itemsByType.collectAsStateWithLifecycle()
    val cardsList = model.cardsList
    val dashboardItemsMap = dashboardItemsByCategory.toDashboardItemsMap()

    DashboardHomeScreenContent(
        windowCategory = windowCategory,
        showGetPremiumButton = storeState.showGetPremiumButton,
        homeItemsItems = cardsList, dashboardItemsMap = dashboardItemsMap, onClick = { deeplink, event ->
            throttler.runIfIntervalElapsed {
                onClick(deeplink, event)
            }
        },
        onClickWithAction = { deeplink, action ->
            throttler.runIfIntervalElapsed {
                onClickWithAction(deeplink, action)

            }
        },
        showSubscriptionScreen = showSubscriptionScreen
    )

    // The bottom sheet is composed only while a configuration is set. Clearing it to null removes
    // the sheet.
    model.dialogConfiguration?.let {
        CustomBottomSheet(
            windowCategory = windowSize.category,
            it
        )
    }
}

/**
 * Reading value during composition subscribes this composable, so each new state triggers a
 * recomposition.
 */
private fun State<DashboardUiState>.toUiState(): DashboardUiState{
    return this.value
}

/**
 * Reading value here has the same effect for the category map.
 */
private fun State<Map<DashboardItemType, DashboardItem>>.toDashboardItemsMap(): Map<DashboardItemType, DashboardItem>{
    return this.value
}
@Composable
fun DashboardHomeScreenContent(
    windowCategory: WindowCategory,
    showGetPremiumButton: Boolean,
    homeItemsItems: List<Any>,
    dashboardItemsMap: Map<DashboardItemType, DashboardItem>,
    onClick: (String, String) -> Unit,
    onClickWithAction: (String, String) -> Unit,
    showSubscriptionScreen: () -> Unit
) {
    val pair = remember(windowCategory) {
        when (windowCategory) {
            WindowCategory.MOBILE_PORTRAIT -> {
                2 to 1.5f
            }

            WindowCategory.TABLET_PORTRAIT -> {
                2 to 2f
            }

            WindowCategory.MOBILE_LANDSCAPE -> {
                8 to 1.9f
            }

            WindowCategory.TABLET_LANDSCAPE -> {
                8 to 1.9f
            }

        }
    }
    val (spanCount, aspectRatio) = pair
    val context = LocalContext.current

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimensionResource(DimenIds.dp_16)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val text1 = TextModel(
                text = stringResource(StringRes.smart),
                typeface = TextStyle.H6,
                style = FontWeightType.BOLD,
                color = ColorValueResources.blue
            )

            val text2 = TextModel(
                text = stringResource(StringRes.transfer),
                typeface = TextStyle.H6,
                style = FontWeightType.BOLD,
                color = ColorValueResources.black
            )
            HeaderItem(
                Header2(
                    titleModel = text1,
                    subTitleModel = text2
                )
            )

            // The Row uses SpaceBetween, so when shown the button is pushed to the far end from
            // the header.
            if (showGetPremiumButton) {
                GetPremiumButton(
                    onClick = showSubscriptionScreen
                )
            }
        }

        // The layout follows orientation only. Both portrait categories use DashboardScreenLMP and
        // both landscape categories use DashboardScreen, whatever the device size.
        when (windowCategory) {
            WindowCategory.MOBILE_PORTRAIT, WindowCategory.TABLET_PORTRAIT -> {
                DashboardScreenLMP(
                    dashboardItemsMap,
                    onClick = onClick
                )
            }

            WindowCategory.MOBILE_LANDSCAPE, WindowCategory.TABLET_LANDSCAPE -> {
                DashboardScreen(
                    dashboardItemsMap,
                    onClick = onClick
                )
            }
        }
    }

}

@Composable
fun HeaderItem(item: Header2) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(DimenIds.dp_8))
    ) {
        composeText(item.titleModel)
        // The subtitle is optional. With no subtitle only the title is drawn, and no gap is added.
        item.subTitleModel?.let {
            composeText(it)
        }
    }
}

@Composable
fun ConstraintLayoutScope.NotifierBadge(
    visible: Boolean,
    childRef: ConstrainedLayoutReference,
    parentRef: ConstrainedLayoutReference
) {
    // Start and end are both linked to the parent's end, and top and bottom to the parent's top.
    // This centres the badge on the parent's top-end corner.
    Box(
        modifier = Modifier
            .constrainAs(childRef) {
                start.linkTo(parentRef.end)
                top.linkTo(parentRef.top)
                end.linkTo(parentRef.end)
                bottom.linkTo(parentRef.top)
            }
            .size(14.dp)
            .background(
                color = Color(if (visible) 0xFFFF3F3F else 0L),
                shape = RoundedCornerShape(100)
            )
    )
}

/**
 * Surface with onClick is experimental in Material and needs this opt-in.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DashboardItemCard(
    modifier: Modifier = Modifier,
    containerColor: Color,
    shape: Shape = RoundedCornerShape(ThemeDimens.dimensions.cornerRadius),
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = shape,
        color = containerColor,
        border = BorderStroke(
            width = 1.dp,
            color = colorResource(ColorValueResources.white),
        ),
        elevation = dimensionResource(DimenIds.dp_4),
        content = content
    )
}

@Composable
fun GetPremiumButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(dimensionResource(DimenIds.dp_8)))
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(
                        colorResource(ColorValueResources.premium_start_color),
                        colorResource(ColorValueResources.premium_end_color)
                    )
                )
            )
            .clickable { onClick() }
            .padding(
                horizontal = dimensionResource(DimenIds.dp_12),
                vertical = dimensionResource(DimenIds.dp_8)
            )
    ) {
        Text(
            text = stringResource(StringResourceIds.subscribe),
            color = colorResource(id = ColorValueResources.black),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge
        )
    }
}
