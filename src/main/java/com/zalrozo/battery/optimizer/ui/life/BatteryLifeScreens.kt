/*
 * Renders the battery optimization screen and connects it to BatteryLifeViewModel. BatteryLife
 * collects the view model's state and a banner-visibility flow, registers a Bluetooth receiver
 * while the screen is started, and forwards navigation commands to the Navigator. It draws a
 * header and passes the state lists to BatteryLifeContent, which shows a brightness slider, toggle
 * rows, recommendations and suggestions in one lazy column. Each row reports user actions as a
 * LifeEvent carrying only the row's index, so the view model must read that index against the same
 * list it exposed for that section.
 */
package com.zalrozo.battery.optimizer.ui.life

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleStartEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ad.controller.ContentWithBannerAd
import advertising.BannerAdDisplayer
import app.ads.banner.BannerData
import app.tutorial2.AnnotatedText
import app.tutorial2.DividerLine as AppDivider
import app.tutorial2.BackIcon as BackButton
import app.ui.components3.SectionSpacer as HeaderSpacer
import app.ui.components3.ItemSpacer
import components.SwitchRow
import components.SwitchSpacer
import app.dialog3.ProgressDialog
import app.ui.theme2.textUnitResource
import app.ui.util.NavigationCommand
import com.ramcosta.composedestinations.spec.Direction
import app.font.appFontFamily
import app.ui.battery.RecommendedItem
import app.ui.battery.Suggestion
import app.ui.battery.ToggleItem
import kotlinx.coroutines.flow.collectLatest
import navigation.Navigator
import resources.R
import app.common.lifecycle.HandleLifecycle
import app.ui.components.SeekBar
import theme.R as ThemeR
import app.compose.text.ComposeText as AppText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import typography.TextStyleType
import window.WindowSize
import app.ui.components3.WindowType
import app.ui.components3.isLargeScreen

@Composable
fun BatteryLife(
    model: BatteryLifeViewModel = hiltViewModel(),
    navigator: Navigator,
    windowSize: WindowSize,
    bannerData: BannerData,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    bannerAdDisplayer: BannerAdDisplayer
) {
    // The same context is passed to both the register and unregister calls, so each unregister
    // matches the receiver registered with it.
    val context = LocalContext.current
    // Delegated state means any new state emission recomposes the screen, and collection stops
    // while the lifecycle is below STARTED.
    val uiState by model.state.collectAsStateWithLifecycle()
    // The initial value false keeps the banner hidden until the displayer emits true.
    val bannerAd by bannerAdDisplayer.bannerVisibility.collectAsStateWithLifecycle(false)
    // This call sits in the composable body, so it runs again on every recomposition of
    // BatteryLife.
    model.HandleLifecycle(lifecycleOwner.lifecycle)

    // The constant key sets the effect up once per composition. Registration happens on each
    // start, and unregistering happens on stop or when the screen leaves composition, so the calls
    // stay paired across background and foreground cycles.
    LifecycleStartEffect(true) {
        model.registerBluetoothReceiver(context)
        onStopOrDispose {
            model.unregisterBluetoothReceiver(context)
        }
    }

    // The constant key runs one collector for as long as the screen is composed. collectLatest
    // cancels an unfinished handler when a newer command arrives.
    LaunchedEffect(true) {
        // A Navigate command's destination is cast to Direction, and its route goes to the
        // navigator. Commands other than Navigate and NavigateBack are ignored.
        model.events.collectLatest { effect ->
            when (effect) {
                is NavigationCommand.Navigate -> navigator.navigate((effect.destination as Direction).route)
                is NavigationCommand.NavigateBack -> navigator.navigateUp()
                else -> Unit
            }
        }
    }

    // The system back press does not pop the screen directly. It sends the same LifeReset event as
    // the header back button, so both exits go through one handler in the view model.
    BackHandler {
        model.onEvent(LifeEvent.LifeReset.INSTANCE)
    }

    // The dialog is added on top of the content while loading, and the content below stays
    // composed.
    if (uiState.loading) {
        ProgressDialog()
    }

    // The banner shows only when the displayer's flow and the caller's BannerData both allow it.
    // copy keeps every other banner field unchanged.
    ContentWithBannerAd(
        bannerData = bannerData.copy(showBannerAd = bannerAd && bannerData.showBannerAd)
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = dimensionResource(R.dimen.dp_20))
                .fillMaxSize()
        ) {
            Row(
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.dp_20))
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                BackButton(
                    onClick = { model.onEvent(LifeEvent.LifeReset.INSTANCE) }
                )

                // Expanded width gets the larger H5 heading, and every other width class uses H6.
                val textStyle =
                    if (windowSize.width == WindowType.Expanded) TextStyleType.H5 else TextStyleType.H6

                AppText(
                    TextModel(
                        stringResource(R.string.battery_optimizaton),
                        textStyle,
                        FontWeightType.BOLD
                    )
                )
            }
            HeaderSpacer()
            // The toggle list comes from getItemList() at each recomposition, not from uiState, so
            // it changes only when BatteryLife recomposes for another reason.
            BatteryLifeContent(
                windowSize = windowSize,
                brightness = uiState.phoneBrightness,
                switchItems = model.getItemList(),
                recommendedItems = uiState.recommendedItems,
                suggestionItems = uiState.suggestionItems,
                onEvent = model::onEvent
            )
        }
    }
}

@Composable
fun BatteryLifeContent(
    windowSize: WindowSize,
    brightness: Float,
    switchItems: List<ToggleItem>,
    recommendedItems: List<RecommendedItem>,
    suggestionItems: List<Suggestion>,
    onEvent: (event: LifeEvent) -> Unit
) {
    // Sections appear in a fixed order: brightness, toggles, divider, recommendations, divider,
    // suggestions.
    LazyColumn(
        modifier = Modifier.fillMaxSize()
    ) {
        item {
            Brightness(
                windowSize = windowSize,
                value = brightness,
                onEvent = onEvent
            )
        }

        // itemsIndexed gives each row its index within switchItems, not within the LazyColumn. For
        // example, the first toggle sends index 0 even though it is the second lazy item.
        itemsIndexed(switchItems) { index, item ->
            OtherSwitches(
                index = index,
                item = item,
                itemClick = onEvent
            )
        }
        item {
            HorizontalDivider()
        }
        // checked is fixed to false here, so recommendations always use the plain-title branch,
        // and the minutes span is never shown from this list.
        itemsIndexed(recommendedItems) { index, item ->
            RecommendationChildItem(
                index = index,
                item = item,
                checked = false,
                itemClick = onEvent
            )
        }
        item {
            HorizontalDivider()
        }
        itemsIndexed(suggestionItems) { index, item ->
            SuggestionsChildItem(
                index = index,
                item = item,
                itemClick = onEvent
            )
        }
    }
}

/**
 * Brightness emits its title, description, slider and divider as several children into the calling
 * lazy item, with no wrapping container of its own.
 */
@Composable
fun Brightness(
    windowSize: WindowSize,
    value: Float,
    onEvent: (event: LifeEvent) -> Unit
) {
    AppText(
        TextModel(
            stringResource(R.string.reduce_brightness),
            TextStyleType.SUBTITLE_1,
            FontWeightType.BOLD
        ),
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    )
    ItemSpacer()
    AppText(
        TextModel(
            stringResource(R.string.reduce_brightness_description),
            TextStyleType.BODY_1,
            FontWeightType.SEMI_BOLD,
            color = ThemeR.color.color_gray_light
        )
    )
    ItemSpacer()
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center
    ) {
        // The slider is capped at 500dp wide on large screens and 400dp otherwise, and the Row
        // centers it when the screen is wider. Every progress change sends LifeScaleChanged with
        // the new value.
        SeekBar(
            modifier = Modifier.widthIn(max = (if (windowSize.isLargeScreen()) 500 else 400).dp),
            value = value,
            onProgressChange = { onEvent(LifeEvent.LifeScaleChanged(it)) }
        )
    }
    AppDivider(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = dimensionResource(R.dimen.dp_24))
    )
}

@Composable
fun OtherSwitches(
    index: Int,
    item: ToggleItem,
    itemClick: (event: LifeEvent) -> Unit
) {
    // The switch's new boolean is dropped. Only the row index is sent, so the view model decides
    // the new checked state from its own list.
    SwitchRow(
        item.title,
        item.isChecked,
        onCheckedChange = { itemClick(LifeEvent.LifeStepChanged(index)) }
    )
    SwitchSpacer()
}

/**
 * Shows a divider, a heading and a gray description, with spacers between them.
 */
@Composable
fun RecommendationsHeading() {
    AppDivider(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = dimensionResource(R.dimen.dp_24))
    )
    AppText(
        TextModel(
            stringResource(R.string.recommendations),
            TextStyleType.SUBTITLE_1,
            FontWeightType.SEMI_BOLD
        ),
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    )
    ItemSpacer()
    AppText(
        TextModel(
            stringResource(R.string.battery_recommendations_description),
            TextStyleType.SUBTITLE_2,
            FontWeightType.REGULAR,
            color = ThemeR.color.color_gray_light
        )
    )
    ItemSpacer()
}

/**
 * checked chooses between a styled title with the minutes value appended and a plain H6 title. The
 * default is true, but BatteryLifeContent passes false.
 */
@Composable
fun RecommendationChildItem(
    index: Int,
    item: RecommendedItem,
    checked: Boolean = true,
    itemClick: (event: LifeEvent) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the text column take the width the optional icon button leaves.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            if (checked) {
                // Title followed by the highlighted value in a larger green span
                val text = buildAnnotatedString {
                    append(item.title)
                    withStyle(
                        SpanStyle(
                            fontSize = textUnitResource(R.dimen.sp_26),
                            color = colorResource(R.color.color_green)
                        )
                    ) {
                        // If minutes is null, orEmpty appends nothing, so only the title is shown.
                        append(item.minutes.orEmpty())
                    }
                }
                AnnotatedText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    text = text,
                    color = colorResource(R.color.black_color),
                    fontSize = textUnitResource(R.dimen.sp_20),
                    fontFamily = appFontFamily,
                    textAlign = TextAlign.Start
                )
            } else {
                AppText(
                    TextModel(
                        item.title,
                        TextStyleType.H6,
                        FontWeightType.MEDIUM
                    )
                )
            }
            ItemSpacer()
            AppText(
                TextModel(
                    item.description,
                    TextStyleType.SUBTITLE_2,
                    FontWeightType.REGULAR,
                    color = ThemeR.color.color_gray_light
                )
            )
        }
        // The icon button appears only when the item has an icon. A click sends LifeCountChanged
        // with the index within recommendedItems.
        if (item.icon != null) {
            IconButton(
                onClick = { itemClick(LifeEvent.LifeCountChanged(index)) }
            ) {
                Icon(
                    painter = painterResource(item.icon!!),
                    contentDescription = null,
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_24)),
                    tint = colorResource(if (item.isChecked) R.color.color_green else R.color.color_gray)
                )
            }
        }
    }
    ItemSpacer()
}

@Composable
fun SuggestionsChildItem(
    index: Int,
    item: Suggestion,
    itemClick: (event: LifeEvent) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // iconStart is force-unwrapped, so every Suggestion shown here must have a start icon, or
        // composition throws a NullPointerException.
        Image(
            painter = painterResource(item.iconStart!!),
            contentDescription = null,
            modifier = Modifier.size(23.dp)
        )
        // weight(1f) lets the description fill the space between the fixed 23dp start icon and the
        // optional end button.
        AppText(
            TextModel(
                item.description,
                TextStyleType.SUBTITLE_2,
                FontWeightType.REGULAR,
                color = ThemeR.color.color_gray_light
            ),
            modifier = Modifier.weight(1f)
        )
        ItemSpacer()
        // The end icon is optional. Tapping it sends LifeIndexChanged with the index within
        // suggestionItems.
        if (item.iconEnd != null) {
            IconButton(
                onClick = { itemClick(LifeEvent.LifeIndexChanged(index)) }
            ) {
                Image(
                    painter = painterResource(item.iconEnd!!),
                    contentDescription = null,
                    modifier = Modifier.wrapContentSize()
                )
            }
        }
    }
    // This trailing spacer separates consecutive suggestion rows, because the lazy column adds no
    // spacing of its own.
    ItemSpacer()
}
