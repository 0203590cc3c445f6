/*
 * Builds the Compose screen shown during a transfer: a top bar with back control, progress title
 * and optional capability item, a middle area that hosts a native ad or a placeholder, and a
 * bottom action button. TransferringAdView owns one remembered interaction source and hands it,
 * with the progress values, to CloneAdTopBar. It passes the ad state and render callback to
 * NativeAdComposable. The transferCompleted flag switches the title, the button label and colors,
 * and whether the capability item is enabled, and it triggers onBackPress. Every back path,
 * whether a tap, the icon, a skip or completion, goes through the same onBackPress callback.
 */
package app.transferring.ad

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.R
import app.ads.banner.LoadState
import capability.Capability
import app.ui.iconbutton.Button as PrimaryButton
import app.components.data.CapabilityTransferringComponent
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.mediumSpacer as MediumSpacer
import app.ui.components3.smallSpacer as SmallSpacer
import app.capability2.CapabilityData
import app.tutorial2.BackIcon as BackButton
import app.compose.text.ComposeText as AppText
import app.compose.text.TextModel as TextConfig
import app.compose.text.TextTypeface as TextStyleType
import app.compose.text.FontWeightType as TextWeight
import theme.AppTheme

/**
 * Lays out three stacked sections in one full-screen column. The top bar and the button column
 * take their natural height, and the weighted middle column gets all the height that is left, so
 * the ad area grows or shrinks with the screen. onSkip defaults to an empty lambda, so a caller
 * that omits it still gets the onBackPress call after a skip.
 */
@Composable
fun TransferringAdView(
    extendedWindowCategory: ExtendedWindowCategory,
    transferCompleted: Boolean,
    isSelected: Boolean,
    transferredCount: Int,
    totalCount: Int,
    nativeAdState: LoadState,
    transferredData: String,
    remainingTime: String,
    capability: CapabilityData?,
    onDisconnect: () -> Unit,
    onSkip: (Capability) -> Unit = {},
    renderNativeAd: (FrameLayout) -> Unit,
    onBackPress: () -> Unit
) {
    // Remembered so the same source survives recompositions. Here it is only passed down through
    // the top bar to the capability item.
    val interactionSource = remember { MutableInteractionSource() }

    // Leaves the screen as soon as the transfer is done
    LaunchedEffect(transferCompleted) {
        // This call runs in an effect keyed on transferCompleted, so it fires once each time
        // transferCompleted becomes true. The rest of the screen still composes in the same pass.
        if (transferCompleted) {
            onBackPress()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.background)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Receives every progress value unchanged. Nothing here formats or checks them, so counts
        // and strings are shown exactly as the caller supplies them.
        CloneAdTopBar(
            interactionSource = interactionSource,
            modifier = Modifier.fillMaxWidth(),
            transferCompleted = transferCompleted,
            extendedWindowCategory = extendedWindowCategory,
            isSelected = isSelected,
            transferredCount = transferredCount,
            totalCount = totalCount,
            transferredData = transferredData,
            remainingTime = remainingTime,
            capability = capability,
            onSkip = onSkip,
            onBackPress = onBackPress
        )

        // Native Ad Space
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Placed inside its own weighted column because NativeAdComposable is a ColumnScope
            // extension. Its inner weight(1f) then fills this column rather than the outer one.
            NativeAdComposable(
                nativeAdState = nativeAdState,
                renderNativeAd = renderNativeAd
            )
        }

        // Done/Disconnect Button
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SmallSpacer()
            // Both branches call onDisconnect, so the click action is the same before and after
            // completion. Only the label, text style, horizontal padding and colors differ: a
            // "done" label with large padding once finished, and a red-tinted "disconnect" button
            // while the transfer is running.
            if (transferCompleted) {
                PrimaryButton(
                    modifier = Modifier.widthIn(min = AppTheme.dimens.buttonMinWidth),
                    text = stringResource(R.string.done),
                    textStyle = TextStyleType.BODY_2,
                    contentPadding = PaddingValues(
                        AppTheme.dimens.buttonHorizontalPaddingLarge,
                        AppTheme.dimens.buttonVerticalPadding
                    ),
                    onClick = { onDisconnect() }
                )
            } else {
                PrimaryButton(
                    modifier = Modifier.widthIn(min = AppTheme.dimens.buttonMinWidth),
                    text = stringResource(R.string.disconnect),
                    contentPadding = PaddingValues(
                        AppTheme.dimens.buttonHorizontalPadding,
                        AppTheme.dimens.buttonVerticalPadding
                    ),
                    backgroundColor = R.color.red_opt_10,
                    contentColor = R.color.red,
                    onClick = { onDisconnect() }
                )
            }
            // Matches the spacer above the button, so it has equal space on both sides.
            SmallSpacer()
        }
    }
}

/**
 * Renders the back row, the progress title and, when present, the capability item. All spacing
 * sits inside a column padded by the theme's horizontal padding.
 */
@Composable
fun CloneAdTopBar(
    interactionSource: MutableInteractionSource,
    modifier: Modifier = Modifier,
    transferCompleted: Boolean,
    extendedWindowCategory: ExtendedWindowCategory,
    isSelected: Boolean,
    transferredCount: Int,
    totalCount: Int,
    transferredData: String,
    remainingTime: String,
    capability: CapabilityData?,
    onSkip: (Capability) -> Unit,
    onBackPress: () -> Unit
) {
    Column(
        modifier = modifier.padding(horizontal = AppTheme.dimens.horizontalPadding)
    ) {
        SmallSpacer()

        // Back Button and Title
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .pointerInput(Unit) {
                    // The key is Unit, so this gesture block is not restarted when the row
                    // recomposes. A tap anywhere on the row, not only on the icon, calls
                    // onBackPress.
                    detectTapGestures(onTap = { onBackPress() })
                },
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingSmall),
            verticalAlignment = Alignment.CenterVertically
        ) {
            BackButton(onClick = { onBackPress() })
            // Once completed, the title shows a bold H5 "completed" text. Before that, it shows a
            // medium-weight H6 progress text. Both are single-line and take the row width left
            // after the back icon.
            if (transferCompleted) {
                AppText(
                    TextConfig(
                        stringResource(R.string.transfer_completed),
                        TextStyleType.H5,
                        TextWeight.BOLD,
                        singleLine = true
                    ),
                    modifier = Modifier
                        .weight(1f)
                        .wrapContentHeight(),
                    textAlign = TextAlign.Start
                )
            } else {
                // The progress is formatted as "transferred/total". For example, transferredCount
                // 3 and totalCount 10 give "3/10", which is inserted into the string resource. No
                // range check is done, so a count above the total is shown as given.
                AppText(
                    TextConfig(
                        stringResource(R.string.categories_transferred, "$transferredCount/$totalCount"),
                        TextStyleType.H6,
                        TextWeight.MEDIUM,
                        singleLine = true
                    ),
                    modifier = Modifier
                        .weight(1f)
                        .wrapContentHeight(),
                    textAlign = TextAlign.Start
                )
            }
        }

        // A small and a medium spacer together separate the title row from the capability item.
        SmallSpacer()
        MediumSpacer()

        // When capability is null, the item is skipped and only the surrounding spacers remain.
        if (capability != null) {
            // The item is enabled only when the transfer has completed. A skip first forwards the
            // selected Capability to onSkip and then calls onBackPress, in that order.
            CapabilityTransferringComponent(
                extendedWindowCategory = extendedWindowCategory,
                modifier = Modifier
                    .height(AppTheme.dimens.capabilityItemHeight)
                    .fillMaxWidth()
                    .pointerInput(Unit) {
                        // As on the title row, a tap on the item's area also calls onBackPress.
                        detectTapGestures(onTap = { onBackPress() })
                    },
                interactionSource = interactionSource,
                capabilityData = capability,
                isSelected = isSelected,
                enabled = transferCompleted,
                onSkipped = { selected ->
                    onSkip(selected)
                    onBackPress()
                }
            )
        }

        // Closes the top bar with space before the weighted ad area.
        MediumSpacer()
    }
}

/**
 * Declared on ColumnScope so it can apply weight(1f). It must be called directly inside a Column.
 */
@Composable
fun ColumnScope.NativeAdComposable(
    nativeAdState: LoadState,
    renderNativeAd: (FrameLayout) -> Unit
) {
    // Only Loaded shows a real view. Idle, Loading and Failed all show the same placeholder text.
    when (nativeAdState) {
        is LoadState.Loaded -> {
            // Native AndroidView so the ad can be attached to a real view
            AndroidView(
                factory = { context ->
                    FrameLayout(context).apply {
                        // The factory runs when the view is first created, and it makes the
                        // FrameLayout match its parent. The update block can run again on later
                        // recompositions, so renderNativeAd may receive the same container more
                        // than once.
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    }
                },
                modifier = Modifier
                    .padding(8.dp)
                    .fillMaxWidth()
                    .weight(1f),
                update = { container ->
                    renderNativeAd(container)
                }
            )
        }

        is LoadState.Idle, is LoadState.Loading, is LoadState.Failed -> {
            // Placeholder while no ad is shown
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.Center
            ) {
                // Because Failed shares this branch, a failed load keeps showing the loading
                // message, and no retry is offered here.
                AppText(
                    TextConfig(
                        stringResource(R.string.loading_advertisement),
                        TextStyleType.CAPTION,
                        TextWeight.REGULAR
                    )
                )
            }
        }
    }
}
