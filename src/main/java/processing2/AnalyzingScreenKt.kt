package processing2

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import app.font.interBold
import app.ui.theme2.ThemeDimens
import app.ui.theme2.fontDimensionResource
import app.ui.window.WindowCategory
import app.ui.components3.WindowSize
import app.ui.components3.WindowSizeUtils
import app.ui.components3.Orientation
import app.ui.components3.largeSpacer
import app.ui.components3.mediumSpacer
import app.tutorial2.AnnotatedText
import app.R.drawable as CapabilityEvents
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.StringResourceIds

/**
 * Shows restore progress and a cancel action, with a layout picked from the window category.
 * progress is read as a percentage: the bar gets progress / 100f and the label shows the raw
 * number followed by "%".
 */
@Composable
fun AnalyzingScreen(
    windowSize: WindowSize,
    progress: Int,
    @StringRes titleRes: Int = StringResourceIds.lb_restoring_contacts_description,
    onCancelClick: () -> Unit
) {
    Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        // Only MOBILE_LANDSCAPE gets the side-by-side layout; portrait phones and both tablet
        // orientations use the stacked layout.
        when (windowSize.category) {
            WindowCategory.MOBILE_PORTRAIT, WindowCategory.TABLET_LANDSCAPE, WindowCategory.TABLET_PORTRAIT -> {
                VerticalDesign(windowSize, titleRes, progress, onCancelClick)
            }

            WindowCategory.MOBILE_LANDSCAPE -> {
                HorizontalDesign(
                    windowSize.orientation,
                    windowSize.category,
                    titleRes,
                    progress,
                    onCancelClick
                )
            }
        }
    }
}

/**
 * Side-by-side layout: icon and title share the width equally with the progress and cancel column,
 * through two weight(1f) halves.
 */
@Composable
fun HorizontalDesign(
    orientation: Orientation,
    category: WindowCategory,
    @StringRes titleRes: Int,
    progress: Int,
    onCancelClick: () -> Unit
) {
    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // icon and title
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(CapabilityEvents.ic_backup_process),
                    contentDescription = null,
                    modifier = if (WindowSizeUtils.isPortrait(orientation)) Modifier.weight(0.4f)
                    else Modifier.wrapContentSize().align(Alignment.CenterHorizontally)
                )

                mediumSpacer(true)

                composeText(
                    textModel = TextModel(
                        text = stringResource(titleRes),
                        typeface = TextStyle.SUBTITLE_1,
                        style = FontWeightType.REGULAR,
                        color = ColorValueResources.black,
                        resize = true
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center
                )
            }

            // progress and cancel button
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Padding comes before widthIn, so the horizontal padding sits outside the
                // maxContentWidth cap rather than eating into it.
                val progressModifier = Modifier
                    .padding(horizontal = ThemeDimens.getDimens().horizontalPadding)
                    .widthIn(max = ThemeDimens.getDimens().maxContentWidth)
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally)

                Row(
                    modifier = if (WindowSizeUtils.isPortrait(orientation)) progressModifier.weight(0.2f) else progressModifier,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    mediumSpacer(true)

                    // A value of 45 draws the bar 0.45 full while the label reads "45%".
                    LinearProgressIndicator(
                        progress = progress / 100f,
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .height(ThemeDimens.getDimens().progressBarHeight)
                            .clip(RoundedCornerShape(20.dp))
                            .weight(8f),
                        color = colorResource(ColorValueResources.blue),
                        backgroundColor = colorResource(ColorValueResources.color_white_f1),
                    )

                    // This label carries no weight, so it is measured first and the weighted bar
                    // fills whatever width is left in the row.
                    AnnotatedText(
                        modifier = Modifier.align(Alignment.CenterVertically),
                        text = buildAnnotatedString {
                            append(progress.toString())
                            withStyle(
                                SpanStyle(
                                    fontSize = fontDimensionResource(
                                        if (WindowSizeUtils.isTabletLayout(category)) DimenIds.sp_18 else DimenIds.sp_16
                                    ),
                                    color = colorResource(ColorValueResources.black_color)
                                )
                            ) {
                                // The "%" sign is set smaller than the number (18 or 16 sp against
                                // 26 or 24 sp), with tablet layouts using the larger size of each
                                // pair.
                                append("%")
                            }
                        },
                        fontSize = fontDimensionResource(
                            if (WindowSizeUtils.isTabletLayout(category)) DimenIds.sp_26 else DimenIds.sp_24
                        ),
                        fontFamily = interBold,
                        color = colorResource(ColorValueResources.black_color),
                        textAlign = TextAlign.End,
                    )
                }

                mediumSpacer(true)

                Box(
                    modifier = Modifier.fillMaxWidth().align(Alignment.CenterHorizontally),
                    contentAlignment = Alignment.Center
                ) {
                    // A transparent background with zero elevation makes this look like a plain
                    // blue text link while keeping the button's click handling.
                    Button(
                        onClick = onCancelClick,
                        modifier = Modifier.wrapContentSize(),
                        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = colorResource(ColorValueResources.transparent),
                            contentColor = colorResource(ColorValueResources.color_blue)
                        )
                    ) {
                        composeText(
                            textModel = TextModel(
                                text = stringResource(StringResourceIds.common_btn_cancel),
                                typeface = if (WindowSizeUtils.isTabletLayout(category)) TextStyle.SUBTITLE_1 else TextStyle.BODY_1,
                                color = ColorValueResources.color_blue
                            ),
                            modifier = Modifier.wrapContentSize()
                        )
                    }
                }
            }
        }
    }
}


/**
 * Stacked layout, with weighted empty boxes spacing the icon, progress and cancel blocks
 * vertically.
 */
@Composable
fun VerticalDesign(
    windowSize: WindowSize,
    @StringRes titleRes: Int,
    progress: Int,
    onCancelClick: () -> Unit
) {
    // Tablet layouts allow the wider maxContentWidth; other layouts are capped at
    // compactMaxContentWidth.
    val maxWidth = if (WindowSizeUtils.isTabletLayout(windowSize.category)) ThemeDimens.getDimens().maxContentWidth
    else ThemeDimens.getDimens().compactMaxContentWidth

    Column(
        modifier = Modifier
            .widthIn(max = maxWidth)
            .fillMaxWidth()
            .fillMaxHeight()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        //support top spacing
        Box(modifier = Modifier.weight(0.2f))

        // Icon and title are grouped in one column, so the surrounding arrangement spaces them as
        // a single block.
        Column {
            //icon
            Image(
                painter = painterResource(CapabilityEvents.ic_backup_process),
                contentDescription = null,
                modifier = Modifier.wrapContentSize().align(Alignment.CenterHorizontally),
            )

            // spacer
            largeSpacer()

            //title
            composeText(
                textModel = TextModel(
                    text = stringResource(titleRes),
                    typeface = TextStyle.SUBTITLE_1,
                    style = FontWeightType.REGULAR,
                    color = ColorValueResources.black,
                    resize = true
                ),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
        }

        // spacing
        Box(modifier = Modifier.weight(0.2f))

        //progress
        val progressModifier = Modifier
            .padding(horizontal = ThemeDimens.getDimens().horizontalPadding)
            .widthIn(max = ThemeDimens.getDimens().maxContentWidth)
            .fillMaxWidth()
            .align(Alignment.CenterHorizontally)

        // In portrait the row takes a 0.2 weighted share and drops progressModifier, so it gets no
        // horizontal padding or width cap. Otherwise it is padded and capped at maxContentWidth.
        Row(
            modifier = if (WindowSizeUtils.isPortrait(windowSize.orientation)) Modifier.weight(0.2f) else progressModifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weights of 8 and 2 on the bar and label split the row 80/20. On a 300 dp row that
            // gives 240 dp to the bar and 60 dp to the label.
            LinearProgressIndicator(
                progress = progress / 100f,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .height(ThemeDimens.getDimens().progressBarHeight)
                    .clip(RoundedCornerShape(20.dp))
                    .weight(8f),
                color = colorResource(ColorValueResources.blue),
                backgroundColor = colorResource(ColorValueResources.color_white_f1)
            )

            // text
            AnnotatedText(
                modifier = Modifier.align(Alignment.CenterVertically).wrapContentHeight().weight(2f),
                text = buildAnnotatedString {
                    // The number is appended unstyled so it uses the larger base font size; only
                    // the "%" gets the smaller span style.
                    append(progress.toString())
                    withStyle(
                        SpanStyle(
                            fontSize = fontDimensionResource(
                                if (WindowSizeUtils.isTabletLayout(windowSize.category)) DimenIds.sp_18 else DimenIds.sp_16
                            ),
                            color = colorResource(ColorValueResources.black_color)
                        )
                    ) {
                        append("%")
                    }
                },
                fontSize = fontDimensionResource(
                    if (WindowSizeUtils.isTabletLayout(windowSize.category)) DimenIds.sp_26 else DimenIds.sp_24
                ),
                fontFamily = interBold,
                color = colorResource(ColorValueResources.black_color),
                textAlign = TextAlign.End,
            )
        }

        // spacing
        Box(modifier = Modifier.weight(0.05f))

        //Cancel Button
        Box(
            modifier = Modifier.fillMaxWidth().align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.Center
        ) {
            // Same transparent, flat styling as the side-by-side layout, so cancel looks the same
            // in both layouts.
            Button(
                onClick = onCancelClick,
                modifier = Modifier.wrapContentSize(),
                elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(ColorValueResources.transparent),
                    contentColor = colorResource(ColorValueResources.color_blue)
                )
            ) {
                // Tablet layouts use SUBTITLE_1 for the cancel label and other layouts use BODY_1,
                // matching the larger fonts used elsewhere on tablets.
                composeText(
                    textModel = TextModel(
                        text = stringResource(StringResourceIds.common_btn_cancel),
                        typeface = if (WindowSizeUtils.isTabletLayout(windowSize.category)) TextStyle.SUBTITLE_1 else TextStyle.BODY_1,
                        color = ColorValueResources.color_blue
                    ),
                    modifier = Modifier.wrapContentSize()
                )
            }
        }

        //support bottom spacing
        Box(modifier = Modifier.weight(0.2f))
    }
}
