/*
 * Builds the speed-test screen in Compose. SpeedTestScreen collects the view model's state with
 * lifecycle awareness, draws loading and alert dialogs from it, passes the effect flow to the ad
 * handler, turns one-off events into navigation, and hands the body to SpeedTestScreenContent.
 * State flows down only as SpeedTestState, and user actions flow back up only as SpeedTestEvent
 * values through onEvent. The gauge in SpeedProgressContent stacks four layers: a segmented track,
 * speed labels that CurvedLayout places on an arc with the same angles, a dot that orbits while a
 * test runs, and either a centre readout or, in mobile landscape, a round start/stop control.
 * SpeedTestContent switches layouts on speedButtonState: FINISHED hides the gauge and shows the
 * "best for" list with its retest and continue buttons.
 */
package com.zalrozo.network.information.ui.ui.speedtest

import android.app.Activity
import android.widget.Toast
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme as M2MaterialTheme
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import adstate.HandleAdState
import app.ads.banner.BannerData
import ad.controller.ContentWithBannerAd
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import app.ui.components3.HorizontalSpacer
import app.tutorial2.OutlinedButton as SecondaryButton
import app.tutorial2.PrimaryButton
import app.dialog3.ProgressDialog
import app.dialog3.CustomAlertDialog
import app.ui.theme2.ThemeDimens
import icons.IconResources
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import placement.AdPlacement
import lifecycleobserver.ObserveLifecycle
import app.source.FullScreenAdDisplayer
import app.speedtest.ConnectionBestForData
import app.speedtest.SegmentedProgressIndicator
import app.speedtest.ProgressIndicatorSegment
import speedtest.SpeedButtonState
import app.speedtest.SpeedTestState
import app.compose.text.ComposeText
import text.ResizeableText
import app.compose.text.TextModel
import app.compose.text.TextStyle
import text.TextWeight
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.ui.components3.ContentLayout
import app.ui.components3.DeviceType
import app.ui.components3.smallSpacer
import app.ui.components3.mediumSpacer
import app.ui.components3.ContentLayoutWithNavBar
import layout.ContentLayoutScope
import layouts.bottomSpacer
import window.WindowCategory
import window.WindowSize
import app.ui.components3.WindowSizeUtils
import kotlin.math.cos
import kotlin.math.sin

/**
 * Connects the view model to the screen. Dialogs are drawn on top of the content from state
 * fields, and navigation happens through the events flow and through the bar's back button.
 */
@Composable
fun SpeedTestScreen(
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    windowSize: WindowSize,
    vm: SpeedTestVM = hiltViewModel(),
    bannerData: BannerData,
    navigateUp: () -> Unit,
    navigate: (Any) -> Unit
) {
    // The cast throws if no Activity hosts this composition; the Activity is needed by the ad
    // handler below.
    val activity = LocalActivity.current as Activity

    // The State holder itself is kept, not just its value, so it can be passed on to
    // SpeedTestScreenContent; uiState reads the same holder by delegation, so this function
    // recomposes whenever the state changes.
    val uiStateHolder = vm.state.collectAsStateWithLifecycle()
    val uiState by uiStateHolder

    ObserveLifecycle(vm, lifecycleOwner.lifecycle)

    // The progress dialog is drawn in addition to the content, not in place of it, for as long as
    // loading is true.
    if (uiState.loading) {
        ProgressDialog()
    }

    // A null configuration means no dialog is shown; a non-null one is passed on together with the
    // window category.
    val configuration: DialogConfiguration? = uiState.dialogConfiguration
    configuration?.let { dialogConfiguration ->
        CustomAlertDialog(dialogConfiguration, windowSize.category)
    }

    // The effect flow is paired with the host Activity, the NETWORK placement and the rewarded ad
    // type.
    vm.effectFlow.HandleAdState(
        fullScreenAdDisplayer,
        activity,
        AdPlacement.NETWORK,
        FullScreenAdDisplayer.AdType.REWARDED_AD,
        false,
        null
    )

    // Keyed on a constant, so the collector starts once and keeps running across recompositions
    // until the screen leaves composition. NavigateBack goes back; Navigate goes to its route.
    LaunchedEffect(true) {
        // collectLatest cancels the handling of a command if a newer one arrives first. The route
        // lambda drops a null route, so navigate only ever receives non-null routes.
        vm.events.collectLatest { command ->
            SpeedTestEventCollector(command, { route -> route?.let(navigate) }, navigateUp)
        }
    }

    // The banner wraps the whole titled layout. The nav bar's back button uses the same navigateUp
    // callback that the event collector receives.
    ContentWithBannerAd(
        bannerData = bannerData
    ) {
        ContentLayoutWithNavBar(
            title = stringResource(StringResourceIds.speed_test),
            extendedCategory = windowSize.extendedCategory,
            onBackClick = navigateUp
        ) {
            // Content is called on a ContentLayoutScope built from the nav-bar layout's receiver,
            // inside with on the content object so that its Content extension is in scope. A new
            // SpeedTestScreenContent is created each time this lambda recomposes; the lasting
            // state lives in vm and uiStateHolder.
            with(SpeedTestScreenContent(windowSize, vm, uiStateHolder)) { ContentLayoutScope(this@ContentLayoutWithNavBar).Content() }
        }
    }
}

/**
 * Each child is measured with the full incoming constraints and placed so that its centre lies on
 * a circle of radius half the layout width, around the layout's centre. The layout takes all of
 * maxWidth and maxHeight, so it needs bounded constraints; SpeedProgressContent gives it a fixed
 * square size with fillMaxWidth and aspectRatio.
 */
@Composable
fun CurvedLayout(
    modifier: Modifier = Modifier,
    startAngle: Float,
    endAngle: Float,
    content: @Composable () -> Unit
) {
    Box(
        modifier = modifier
    ) {
        Layout(
            content = content,
            modifier = Modifier
        ) { measurables, constraints ->
            val placeables = measurables.map { it.measure(constraints) }
            layout(constraints.maxWidth, constraints.maxHeight) {
                val centerX = constraints.maxWidth / 2
                val centerY = constraints.maxHeight / 2
                // The angles are spread evenly from the first child to the last. With startAngle
                // 150, endAngle 390 and five children, step is 60, which gives 150, 210, 270, 330
                // and 390 degrees. Screen y grows downward, so 270 points straight up and rising
                // angles turn clockwise.
                val step = (endAngle - startAngle) / (placeables.size - 1)
                // The radius comes from the width alone, while centerY comes from the height. In a
                // non-square box the path is therefore still a circle, only shifted vertically.
                // Children straddle the edge because their centres sit on it.
                val radius = constraints.maxWidth / 2

                // Places the children evenly on an arc from startAngle to endAngle
                placeables.forEachIndexed { index, placeable ->
                    val angle = Math.toRadians((startAngle + index * step).toDouble())
                    // Subtracting half the child's size turns the point on the circle into the
                    // child's top-left corner, which centres the child on that point. Example with
                    // a 200 by 200 box, a 20 by 20 child and angle 270: x = 100 - 10 + 0 = 90 and
                    // y = 100 - 10 - 100 = -10, so the child's centre is at the top edge.
                    val x = (centerX - placeable.width / 2) + cos(angle) * radius
                    val y = centerY - placeable.height / 2 + radius * sin(angle)
                    // toInt truncates toward zero. Offsets can be negative, so children may extend
                    // outside the layout's bounds.
                    placeable.place(x.toInt(), y.toInt())
                }
            }
        }
    }
}

/**
 * Fixes the gauge's span at 150 to 390 degrees, a 240-degree sweep. These are the same start and
 * end angles that SpeedProgressContent gives the CurvedLayout of speed labels, so the track and
 * the labels cover the same span. The modifier sizes the Box, and the indicator inside gets a
 * plain Modifier.
 */
@Composable
fun Progress(
    modifier: Modifier = Modifier,
    progress: Float,
    trackSegments: List<ProgressIndicatorSegment>
) {
    Box(
        modifier = modifier
    ) {
        SegmentedProgressIndicator(
            trackSegments = trackSegments,
            progress = progress,
            modifier = Modifier,
            startAngle = 150f,
            endAngle = 390f
        )
    }
}

/**
 * Draws a stroked circle that fills the canvas, plus a dot on its edge. While isAnimating is true,
 * the dot loops through angle degrees every duration milliseconds; when it is false, the dot rests
 * at its starting point.
 */
@Composable
fun ProgressWithACircle(
    modifier: Modifier = Modifier,
    circleColor: Color,
    dotColor: Color,
    isAnimating: Boolean,
    angle: Float = 360f,
    duration: Long = 10000L,
    strokeWidth: Dp = 2.dp,
    dotRadius: Dp = 10.dp
) {
    // Remembered so the value survives recomposition; it holds the fraction of a lap, from 0 to 1.
    val progressValue = remember { Animatable(0f) }

    // Restarts whenever isAnimating changes. The previous coroutine is cancelled first, which
    // stops the infinite animation, and then the branch for the new value runs.
    LaunchedEffect(isAnimating) {
        launch {
            if (isAnimating) {
                // infiniteRepeatable uses Restart by default, so each cycle jumps from 1 back to
                // 0. With angle 360 the end point and the start point coincide, so each lap joins
                // the next without a visible jump.
                progressValue.animateTo(
                    targetValue = 1f,
                    animationSpec = infiniteRepeatable(
                        animation = tween(durationMillis = duration.toInt(), easing = LinearEasing)
                    )
                )
            } else {
                // Resets the dot to its starting point, so the next run begins there rather than
                // mid-lap.
                progressValue.snapTo(0f)
            }
        }
    }

    // progressValue.value is read inside the draw block, so each animation frame redraws the
    // canvas.
    Canvas(modifier = modifier) {
        // With no radius or center given, drawCircle uses half the smaller side and the canvas
        // centre. The stroke is centred on that edge, so half of its width lies outside the
        // canvas.
        drawCircle(
            color = circleColor,
            style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round)
        )

        // Example with angle 360: progress 0.25 gives 270 degrees, so sin is -1 and cos is 0. The
        // dot then lands at x = r + width/2 and y = height/2, on the right-hand edge.
        val angleDeg = (progressValue.value * angle).toDouble() + 180
        // The dot's path uses half the height, so it matches the drawn circle only when the canvas
        // is square; the callers here make it square with aspectRatio(1f).
        val radius = (size.height / 2f).toDouble()

        // Angle 180° (progress = 0) puts the dot at the top centre; it then moves clockwise.
        val dx = -(sin(Math.toRadians(angleDeg)) * radius).toFloat() + size.width / 2f
        val dy = (radius * cos(Math.toRadians(angleDeg))).toFloat() + size.height / 2f

        drawCircle(
            color = dotColor,
            radius = dotRadius.toPx(),
            center = Offset(dx, dy)
        )
    }
}

/**
 * A centred Box of size progressSize stacks its children, each drawn over the previous ones: the
 * track, the speed labels, the orbiting dot, and then the centre readout or button.
 */
@Composable
fun SpeedProgressContent(
    modifier: Modifier = Modifier,
    state: SpeedTestState,
    windowCategory: WindowCategory,
    onEvent: (SpeedTestEvent) -> Unit
) {
    // Animates the displayed progress towards state.progress
    val animatedProgress by animateFloatAsState(
        targetValue = state.progress,
        animationSpec = tween(durationMillis = 500),
        label = "progress_anim"
    )

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier.size(ThemeDimens.getDimens().progressSize),
            contentAlignment = Alignment.Center
        ) {
            // Receives the animated value rather than state.progress, so when the target changes,
            // the gauge moves to it over 500 ms from wherever it currently is.
            Progress(
                modifier = Modifier.fillMaxSize(),
                progress = animatedProgress,
                trackSegments = state.trackSegments
            )

            // The labels sit in a box 60% as wide as the gauge, so their centres follow a circle
            // whose radius is 30% of the gauge width, inside the track and over the same 150 to
            // 390 degrees. With n numbers the labels are 240/(n-1) degrees apart.
            CurvedLayout(
                modifier = Modifier
                    .fillMaxWidth(0.6f)
                    .aspectRatio(1f),
                startAngle = 150f,
                endAngle = 390f
            ) {
                // One label per entry, in list order, so the first number sits at 150 degrees and
                // the last at 390.
                state.speedNumbers.forEach {
                    ComposeText(
                        textModel = TextModel(
                            text = it.toString(),
                            style = TextStyle.CAPTION,
                            color = ColorValueResources.grey
                        )
                    )
                }
            }

            // The dot moves only once a test is running and some progress has been reported;
            // otherwise the effect returns it to the start. One lap takes speedTestDuration, which
            // is used as the tween's milliseconds.
            ProgressWithACircle(
                modifier = Modifier
                    .fillMaxWidth(0.4f)
                    .aspectRatio(1f),
                circleColor = colorResource(ColorValueResources.picton_blue),
                dotColor = colorResource(ColorValueResources.black),
                isAnimating = state.speedTestInProgress && state.progress > 0f,
                duration = state.speedTestDuration,
                strokeWidth = 2.dp,
                dotRadius = 4.dp
            )

            // Outside mobile landscape, the centre shows the download figure with the current
            // operation above it. In mobile landscape, the centre becomes a round start/stop
            // control instead.
            if (windowCategory != WindowCategory.MOBILE_LANDSCAPE) {
                SpeedCenterText(
                    value = state.downloadSpeedInDouble.toString(),
                    operation = state.currentOperation,
                    postfix = "(Mbps)"
                )
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.4f)
                        .aspectRatio(1f)
                        .clip(CircleShape)
                        .background(colorResource(ColorValueResources.blue))
                        .clickable {
                            // Clicks do nothing until isServerInformationAvailable is true.
                            // Otherwise, the exhaustive when maps each button state to one event:
                            // stop while running, start while idle, continue when finished.
                            if (state.isServerInformationAvailable) {
                                onEvent(
                                    when (state.speedButtonState) {
                                        SpeedButtonState.IN_PROGRESS -> SpeedTestEvent.StopTest.INSTANCE
                                        SpeedButtonState.IDLE -> SpeedTestEvent.StartTest.INSTANCE
                                        SpeedButtonState.FINISHED -> SpeedTestEvent.Continue.INSTANCE
                                    }
                                )
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // In the FINISHED state the label is empty. SpeedTestContent hides this whole
                    // block in that state through AnimatedVisibility, so it shows only during the
                    // exit animation. Kotlin's uppercase() ignores the device locale.
                    ResizeableText(
                        style = M2MaterialTheme.typography.body2.copy(
                            color = colorResource(ColorValueResources.white)
                        ),
                        text = when (state.speedButtonState) {
                            SpeedButtonState.IN_PROGRESS -> stringResource(StringResourceIds.stop_test)
                            SpeedButtonState.IDLE -> stringResource(StringResourceIds.start_test)
                            SpeedButtonState.FINISHED -> ""
                        }.uppercase()
                    )
                }
            }
        }
    }
}

/**
 * Takes the parent column's remaining height and scrolls vertically. Every state except FINISHED
 * shows the gauge above the result cards; FINISHED hides the gauge and shows the "best for" list
 * and its buttons below the cards.
 */
@Composable
fun ColumnScope.SpeedTestContent(
    state: SpeedTestState,
    windowCategory: WindowCategory,
    deviceType: DeviceType,
    onEvent: (SpeedTestEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .verticalScroll(rememberScrollState())
            .padding(bottom = ThemeDimens.getDimens().spaceMedium),
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().spaceMedium),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        smallSpacer()

        // The gauge enters and leaves with ColumnScope's default AnimatedVisibility transitions,
        // so the cards below shift while it expands or shrinks.
        AnimatedVisibility(visible = state.speedButtonState != SpeedButtonState.FINISHED) {
            SpeedProgressContent(
                modifier = Modifier
                    .heightIn(max = ThemeDimens.getDimens().progressMaxHeight)
                    .fillMaxWidth(),
                state = state,
                windowCategory = windowCategory,
                onEvent = onEvent
            )
        }

        // The negative y offset pulls the cards up by progressOffset while the gauge is shown.
        // offset moves only the drawing, so the siblings below stay where they would be without
        // it.
        Column(
            modifier = Modifier
                .offset(
                    y = if (state.speedButtonState == SpeedButtonState.FINISHED) {
                        0.dp
                    } else {
                        -ThemeDimens.getDimens().progressOffset
                    }
                ),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().spaceMedium)
        ) {
            // Both cards are limited to informationMaxWidth, so on wide windows they stay narrower
            // than the column and are centred by its horizontal alignment.
            SpeedInformation(
                modifier = Modifier
                    .widthIn(max = ThemeDimens.getDimens().informationMaxWidth),
                windowCategory = windowCategory,
                deviceType = deviceType,
                networkValue = state.network,
                downloadSpeed = state.download,
                uploadSpeed = state.upload,
                ping = state.ping
            )

            NetworkProviderInformationItem(
                modifier = Modifier
                    .widthIn(max = ThemeDimens.getDimens().informationMaxWidth),
                windowCategory = windowCategory,
                ispProvider = state.providerName,
                location = state.location
            )
        }

        smallSpacer()

        // Appears only in the FINISHED state, the exact opposite of the gauge's condition above,
        // so exactly one of the two is ever visible.
        AnimatedVisibility(
            visible = state.speedButtonState == SpeedButtonState.FINISHED,
            modifier = Modifier.weight(1f)
        ) {
            ConnectionIsBestForContent(
                windowCategory = windowCategory,
                connectionBestFor = state.connectionBestForData,
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().spaceSmall),
                buttonShape = RoundedCornerShape(
                    if (WindowSizeUtils.isCompactWidth(windowCategory)) {
                        ThemeDimens.getDimens().spaceMedium
                    } else {
                        ThemeDimens.getDimens().spaceLarge
                    }
                ),
                onEvent = onEvent
            )
        }

        bottomSpacer()
    }
}

/**
 * Three centred lines: the operation, the value and the unit postfix. The caller passes a Double's
 * plain toString, so the value is neither rounded nor formatted here.
 */
@Composable
fun SpeedCenterText(
    modifier: Modifier = Modifier,
    value: String,
    operation: String,
    postfix: String
) {
    Column(
        modifier = modifier
            .padding(ThemeDimens.getDimens().innerPadding),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ResizeableText(
            style = M2MaterialTheme.typography.caption,
            text = operation
        )

        ComposeText(
            textModel = TextModel(
                text = value,
                style = TextStyle.BODY_1,
                fontWeight = TextWeight.SEMI_BOLD
            )
        )

        ComposeText(
            textModel = TextModel(
                text = postfix,
                style = TextStyle.OVERLINE
            )
        )
    }
}

/**
 * A two-by-two card of results. The left column, network and download, takes the leftover width by
 * weight; the right column, ping and upload, keeps at least columnMinWidth. IntrinsicSize.Max
 * makes the row as tall as its taller column, so both columns can fillMaxHeight.
 */
@Composable
fun SpeedInformation(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    deviceType: DeviceType,
    networkValue: String,
    downloadSpeed: String,
    uploadSpeed: String,
    ping: String
) {
    Card(
        modifier = modifier
            .fillMaxWidth()
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(ThemeDimens.getDimens().cardCornerRadius),
                ambientColor = colorResource(ColorValueResources.blue),
                spotColor = colorResource(ColorValueResources.blue)
            ),
        shape = RoundedCornerShape(ThemeDimens.getDimens().cardCornerRadius),
        colors = CardDefaults.cardColors(containerColor = colorResource(ColorValueResources.white)),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(
                    min = if (WindowSizeUtils.isCompactWidth(windowCategory)) {
                        ThemeDimens.getDimens().informationHeightLarge
                    } else {
                        ThemeDimens.getDimens().informationHeight
                    }
                )
                .height(IntrinsicSize.Max)
                .padding(ThemeDimens.getDimens().spaceMedium),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().columnSpacing)
            ) {
                SpeedInformationItem(
                    windowCategory = windowCategory,
                    deviceType = deviceType,
                    iconRes = IconResources.ic_wifi_signals,
                    title = stringResource(StringResourceIds.network),
                    description = networkValue,
                    color = colorResource(ColorValueResources.blue_opt_10)
                )

                SpeedInformationItem(
                    windowCategory = windowCategory,
                    deviceType = deviceType,
                    iconRes = IconResources.ic_download_network,
                    title = stringResource(StringResourceIds.download),
                    description = downloadSpeed,
                    color = colorResource(ColorValueResources.orange_opt_10)
                )
            }

            Column(
                modifier = Modifier
                    .widthIn(min = ThemeDimens.getDimens().columnMinWidth)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().columnSpacing)
            ) {
                SpeedInformationItem(
                    windowCategory = windowCategory,
                    deviceType = deviceType,
                    iconRes = IconResources.ic_ping,
                    title = stringResource(StringResourceIds.ping),
                    description = ping,
                    color = colorResource(ColorValueResources.green_opt_10)
                )

                SpeedInformationItem(
                    windowCategory = windowCategory,
                    deviceType = deviceType,
                    iconRes = IconResources.ic_upload,
                    title = stringResource(StringResourceIds.upload),
                    description = uploadSpeed,
                    color = colorResource(ColorValueResources.yellow_opt_10)
                )
            }
        }
    }
}

/**
 * Shows a tinted icon bubble, then a title and a one-line value. A value too long to fit is cut
 * with an ellipsis and becomes tappable, showing the full text in a short toast.
 */
@Composable
fun SpeedInformationItem(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    deviceType: DeviceType,
    iconRes: Int,
    title: String,
    description: String,
    color: Color
) {
    val context = LocalContext.current

    // A local function that captures this composition's context for the toast.
    fun showToast(description: String) {
        Toast.makeText(
            context,
            description,
            Toast.LENGTH_SHORT
        ).show()
    }

    // Remembered for each item. It starts false, so the value cannot be clicked until a text
    // layout reports overflow.
    var isOverFlow by remember { mutableStateOf(false) }

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(ThemeDimens.getDimens().iconContainerSize)
                .clip(CircleShape)
                .background(color),
            contentAlignment = Alignment.Center
        ) {
            // The inner padding shrinks the icon inside its bubble: 4 dp for EXTRA_SMALL, 6 for
            // SMALL and MEDIUM, 8 for LARGE and 10 for EXTRA_LARGE. The when is an exhaustive
            // expression, so a new DeviceType value will not compile until it gets a branch.
            Image(
                imageVector = ImageVector.vectorResource(iconRes),
                contentDescription = null,
                modifier = Modifier
                    .sizeIn(
                        maxWidth = ThemeDimens.getDimens().iconContainerSize,
                        maxHeight = ThemeDimens.getDimens().iconContainerSize
                    )
                    .padding(
                        when (deviceType) {
                            DeviceType.EXTRA_SMALL -> 4.dp
                            DeviceType.SMALL,
                            DeviceType.MEDIUM -> 6.dp

                            DeviceType.LARGE -> 8.dp
                            DeviceType.EXTRA_LARGE -> 10.dp
                        }
                    )
            )
        }

        HorizontalSpacer()

        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // The title uses BODY_2 on compact widths and CAPTION on wider ones.
            ComposeText(
                textModel = TextModel(
                    text = title,
                    style = if (WindowSizeUtils.isCompactWidth(windowCategory)) {
                        TextStyle.BODY_2
                    } else {
                        TextStyle.CAPTION
                    },
                    color = ColorValueResources.grey,
                    maxLines = 1
                )
            )

            // The full value is shown in a toast only when it does not fit
            Text(
                text = description,
                modifier = Modifier
                    .clickable(enabled = isOverFlow) {
                        // Every layout pass writes hasVisualOverflow back to the state, which
                        // recomposes the item when it changes. If a resize lets the text fit
                        // again, the click is switched off.
                        showToast(description)
                    },
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                onTextLayout = {
                    isOverFlow = it.hasVisualOverflow
                },
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}

/**
 * A card styled like SpeedInformation, holding two equal-width ProviderItem columns for the ISP
 * and the location.
 */
@Composable
fun NetworkProviderInformationItem(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    ispProvider: String,
    location: String
) {
    Card(
        modifier = modifier
            .fillMaxWidth()
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(ThemeDimens.getDimens().cardCornerRadius),
                ambientColor = colorResource(ColorValueResources.blue),
                spotColor = colorResource(ColorValueResources.blue)
            ),
        shape = RoundedCornerShape(ThemeDimens.getDimens().cardCornerRadius),
        colors = CardDefaults.cardColors(containerColor = colorResource(ColorValueResources.white)),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = ThemeDimens.getDimens().spaceMedium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ProviderItem(
                windowCategory = windowCategory,
                title = stringResource(StringResourceIds.isp_provider),
                value = ispProvider
            )

            ProviderItem(
                windowCategory = windowCategory,
                title = stringResource(StringResourceIds.location),
                value = location
            )
        }
    }
}

/**
 * Needs the RowScope receiver for weight(1f), which gives each provider column an equal share of
 * the row. Compact windows use larger text, BODY_2 for the title and BODY_1 for the value, instead
 * of CAPTION and BODY_2.
 */
@Composable
fun RowScope.ProviderItem(
    windowCategory: WindowCategory,
    title: String,
    value: String
) {
    Column(
        modifier = Modifier
            .weight(1f),
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().itemSpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ComposeText(
            textModel = TextModel(
                text = title,
                style = if (WindowSizeUtils.isCompactWidth(windowCategory)) {
                    TextStyle.BODY_2
                } else {
                    TextStyle.CAPTION
                },
                color = ColorValueResources.grey
            )
        )

        ComposeText(
            textModel = TextModel(
                text = value,
                style = if (WindowSizeUtils.isCompactWidth(windowCategory)) {
                    TextStyle.BODY_1
                } else {
                    TextStyle.BODY_2
                },
                color = ColorValueResources.black
            )
        )
    }
}

/**
 * Lists what the connection suits and shows retest and continue buttons, which report ReTest or
 * Continue through onEvent.
 */
@Composable
fun ConnectionIsBestForContent(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    connectionBestFor: List<ConnectionBestForData>,
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(ThemeDimens.getDimens().itemSpacing),
    buttonShape: Shape = RoundedCornerShape(ThemeDimens.getDimens().spaceLarge),
    onEvent: (SpeedTestEvent) -> Unit
) {
    // An empty list renders nothing at all, so the retest and continue buttons are absent as well.
    if (connectionBestFor.isEmpty()) return

    Column(
        modifier = modifier,
        verticalArrangement = verticalArrangement
    ) {
        // Tablet portrait adds a medium spacer at the top, and mobile landscape leaves out the
        // heading.
        if (windowCategory == WindowCategory.TABLET_PORTRAIT) {
            mediumSpacer()
        }

        if (windowCategory != WindowCategory.MOBILE_LANDSCAPE) {
            ComposeText(
                textModel = TextModel(
                    text = stringResource(StringResourceIds.connection_is_best_for),
                    style = TextStyle.H6,
                    fontWeight = TextWeight.BOLD
                )
            )
        }

        smallSpacer()

        // One row per entry: a circular icon on the entry's background colour, then its
        // description cut to one line. The same description also serves as the image's content
        // description.
        connectionBestFor.forEach {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().itemSpacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(it.icon),
                    contentDescription = it.description,
                    modifier = Modifier
                        .size(ThemeDimens.getDimens().bestForIconSize)
                        .clip(CircleShape)
                        .background(colorResource(it.iconBgColor))
                        .padding(ThemeDimens.getDimens().innerPadding)
                )

                ComposeText(
                    textModel = TextModel(
                        text = it.description,
                        style = TextStyle.BODY_2,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                )
            }
        }

        // weight(1f) takes the column's leftover height, and BottomCenter places the button row at
        // its bottom edge, below the list.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The two buttons share the row equally through weight(1f) and use the same shape and
            // padding. Each one only sends its event; no state changes here.
            Row(
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().itemSpacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Storm grey is passed to the outlined button and is also set as its content
                // colour.
                val stormGrey = colorResource(ColorValueResources.storm_grey)

                SecondaryButton(
                    Modifier.weight(1f),
                    stringResource(StringResourceIds.retest),
                    stormGrey,
                    ButtonDefaults.outlinedButtonColors(
                        contentColor = colorResource(ColorValueResources.storm_grey)
                    ),
                    buttonShape,
                    PaddingValues(
                        horizontal = ThemeDimens.getDimens().spaceLarge,
                        vertical = ThemeDimens.getDimens().buttonVerticalPadding
                    )
                ) {
                    onEvent(SpeedTestEvent.ReTest.INSTANCE)
                }

                PrimaryButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(StringResourceIds.common_continue),
                    shape = buttonShape,
                    contentPadding = PaddingValues(
                        horizontal = ThemeDimens.getDimens().spaceLarge,
                        vertical = ThemeDimens.getDimens().buttonVerticalPadding
                    )
                ) {
                    onEvent(SpeedTestEvent.Continue.INSTANCE)
                }
            }
        }
    }
}
