package app.components.data

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.util.TypedValue
import android.widget.TextView
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import capability.Capability
import app.capability2.CapabilityData
import app.capability2.CompletedDataItem
import app.ui.components3.ExtendedWindowCategory
import app.transfer5.TransferDataModel.TransferStatus
import app.compose.text.ComposeText
import app.compose.text.TextModel
import textui.TextStyleType
import textui.TextWeight
import designsystem.R
import cloneicons.R as IconsR
import basecolors.R as BaseColorsR
import app.ui.theme2.ThemeDimens
import app.font.loadInterRegular
import app.ui.theme.ColorPalette
import app.ui.image.ResourceIcon

/**
 * Shows a linear progress bar with a gradient fill animated over time.
 *
 * @param progressPercent The progress to display as a percentage.
 */
@Composable
fun GradientLinearProgressbar(
    modifier: Modifier = Modifier,
    height: Dp = 5.dp,
    padding: Dp = 5.dp,
    backgroundColor: Color = Color(ColorPalette.colorIvory.toULong()),
    gradientColors: List<Color> = listOf(
        Color(ColorPalette.colorTealDeep.toULong()).copy(alpha = 0.3f),
        Color(ColorPalette.colorTealDeep.toULong())
    ),
    durationMillis: Int = 1000,
    delayMillis: Int = 0,
    progressPercent: Float = 0f
) {
    // Remembered across recompositions and starts at 0f, so the first composition animates up from
    // empty to the given percentage.
    val animatedProgress = remember { Animatable(0f) }

    // Keyed on progressPercent, so a new value cancels the running animation and continues from
    // the current animated value rather than from 0. animateTo uses its default spring here.
    LaunchedEffect(progressPercent) {
        animatedProgress.animateTo(progressPercent)
    }

    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .padding(start = padding, end = padding)
    ) {
        // The value is read inside the draw lambda, so each animation frame only redraws the
        // canvas instead of recomposing it.
        drawGradientProgress(
            backgroundColor,
            animatedProgress.value,
            gradientColors
        )
    }
}

/**
 * Draws a progress bar with a background and gradient fill based on given percentage.
 *
 * @param backgroundColor Color of the background.
 * @param progress Progress from 0f to 100f.
 * @param gradientColors List of colors for the gradient fill.
 */
private fun DrawScope.drawGradientProgress(
    backgroundColor: Color,
    progress: Float,
    gradientColors: List<Color>,
) {
    // Draw background
    drawLine(
        color = backgroundColor,
        start = Offset(0f, size.height / 2),
        end = Offset(size.width, size.height / 2),
        strokeWidth = size.height,
        cap = StrokeCap.Round
    )
    // Calculate progress width
    val progressWidth = progress / 100 * size.width
    // Draw gradient progress
    drawLine(
        brush = Brush.linearGradient(colors = gradientColors),
        start = Offset(0f, size.height / 2),
        end = Offset(progressWidth, size.height / 2),
        strokeWidth = size.height,
        cap = StrokeCap.Round
    )
}

/**
 * Displays the optimize phone component with dynamic styled body.
 *
 * Builds a surface with an icon, a styled text view that handles rich formatting via Html.fromHtml,
 * and an action button.
 *
 * @param modifier Modifier for the surface.
 * @param extendedWindowCategory The extended window category (used by the action button).
 * @param optimizeDataSet The optimization data containing icon, body and button text.
 * @param onOptimizeClick Callback invoked when the optimize button is pressed.
 */
@Composable
fun OptimizePhoneComponent(
    modifier: Modifier = Modifier,
    extendedWindowCategory: ExtendedWindowCategory,
    optimizeDataSet: CompletedDataItem,
    onOptimizeClick: () -> Unit = { },
) {
    // The shadow and the surface use the same rounded shape, so the shadow follows the card's
    // corners.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .shadow(
                elevation = dimensionResource(R.dimen.dp_8),
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_20)),
                ambientColor = Color(ColorPalette.colorCardShadow.toULong()),
                spotColor = Color(ColorPalette.colorCardShadow.toULong())
            ),
        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_20)),
        color = Color(ColorPalette.colorWhite.toULong()),
        elevation = 1.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = ThemeDimens.dimens.paddingSmall,
                    top = ThemeDimens.dimens.paddingVertical,
                    end = ThemeDimens.dimens.paddingMedium,
                    bottom = ThemeDimens.dimens.paddingVertical
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The background comes before the padding, so the tinted circle fills the full icon
            // size while the image is inset by iconPadding.
            Image(
                painter = painterResource(optimizeDataSet.icon),
                contentDescription = null,
                modifier = Modifier
                    .size(ThemeDimens.dimens.iconSize)
                    .background(
                        optimizeDataSet.iconBackgroundColor.copy(alpha = optimizeDataSet.iconBackgroundAlpha),
                        CircleShape
                    )
                    .padding(ThemeDimens.dimens.iconPadding)
            )
            // The weight gives the text all width left between the icon and the action button.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = ThemeDimens.dimens.paddingMedium),
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.paddingExtraSmall)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Styled body with dynamic rendering
                    StyledText(Html.fromHtml(stringResource(optimizeDataSet.body), Html.FROM_HTML_MODE_LEGACY))
                }
            }
            ActionButton(
                text = stringResource(optimizeDataSet.buttonText),
                extendedWindowCategory = extendedWindowCategory,
                onClick = onOptimizeClick
            )
        }
    }
}

/**
 * Displays a reusable outlined action button.
 *
 * @param modifier Composable modifier.
 * @param text Button text.
 * @param backgroundColor Surface color resource when enabled.
 * @param contentColor Text color resource when enabled.
 * @param disabledBackgroundColor Surface color resource when disabled.
 * @param disabledContentColor Text color resource when disabled.
 * @param contentPadding Padding around the text.
 * @param shape Button shape.
 * @param enabled Whether the button is enabled.
 * @param onClick Callback for click action.
 */
@Composable
fun OutlineActionButton(
    modifier: Modifier = Modifier,
    text: String,
    backgroundColor: Int = R.color.white,
    contentColor: Int = R.color.blue,
    disabledBackgroundColor: Int = R.color.grey_opt_10,
    disabledContentColor: Int = R.color.grey,
    contentPadding: PaddingValues = PaddingValues(vertical = ThemeDimens.dimens.paddingVertical),
    shape: Shape = RoundedCornerShape(8.dp),
    enabled: Boolean = true,
    onClick: () -> Unit = { },
) {
    // The colour resource is chosen by enabled and resolved during composition.
    val surfaceColor = colorResource(if (enabled) backgroundColor else disabledBackgroundColor)
    // The shadow is applied before the clip, so it stays visible outside the shape.
    Surface(
        modifier = modifier
            .shadow(
                elevation = 2.dp,
                shape = shape,
                ambientColor = Color(ColorPalette.colorButtonShadow.toULong()),
                spotColor = Color(ColorPalette.colorButtonShadow.toULong())
            )
            .clip(shape),
        shape = shape,
        color = surfaceColor
    ) {
        // Text content
        ComposeText(
            TextModel(
                text,
                TextStyleType.BODY_1,
                color = if (enabled) contentColor else disabledContentColor
            ),
            modifier = Modifier
                .widthIn(min = 124.dp)
                .clip(shape)
                .clickable(enabled = enabled) { onClick() }
                .padding(contentPadding),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Displays a skip button styled according to the screen category.
 *
 * Adjusts the content padding based on screen size for a responsive layout.
 *
 * @param modifier Modifier for the button.
 * @param extendedWindowCategory The size category of the screen for layout adjustments.
 * @param interactionSource Used to control the button's interaction states.
 * @param onSkip Callback when the button is clicked.
 */
@Composable
fun SkipButton(
    modifier: Modifier = Modifier,
    extendedWindowCategory: ExtendedWindowCategory? = ExtendedWindowCategory.LT_PORTRAIT,
    interactionSource: MutableInteractionSource,
    onSkip: () -> Unit
) {

    // The double-bang throws a NullPointerException if null is passed explicitly; the default is
    // LT_PORTRAIT. The when is used as a value, so it must cover every category.
    val contentPadding = when(extendedWindowCategory!!){
        ExtendedWindowCategory.SM_PORTRAIT , ExtendedWindowCategory.LM_PORTRAIT ->
            PaddingValues(ThemeDimens.dimens.paddingButtonHorizontal, ThemeDimens.dimens.paddingButtonVertical)
        ExtendedWindowCategory.SM_LANDSCAPE , ExtendedWindowCategory.LM_LANDSCAPE -> {
            // Landscape phones use a fixed 4dp vertical padding, so the button stays low.
            val verticalPadding = dimensionResource(R.dimen.dp_4)
            PaddingValues(ThemeDimens.dimens.paddingButtonHorizontal, verticalPadding)
        }
        ExtendedWindowCategory.ST_PORTRAIT , ExtendedWindowCategory.ST_LANDSCAPE ->
            PaddingValues(ThemeDimens.dimens.paddingButtonHorizontal, ThemeDimens.dimens.paddingButtonVertical)
        ExtendedWindowCategory.LT_PORTRAIT , ExtendedWindowCategory.LT_LANDSCAPE ->
            PaddingValues(ThemeDimens.dimens.paddingButtonHorizontal, ThemeDimens.dimens.paddingExtraSmall)
    }

    // The shadow comes before the clip so it is drawn outside the rounded outline. The clip comes
    // before the background and click area, so both follow the 20dp corners.
    Box (
        modifier = modifier
            .shadow(
                elevation = 2.dp,
                shape = RoundedCornerShape(20.dp),
                ambientColor = colorResource(R.color.blue),
                spotColor = colorResource(R.color.blue)
            )
            .clip(RoundedCornerShape(20.dp))
            .background(colorResource(R.color.white))
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ){ onSkip() }
            .padding(contentPadding)
        ,
        contentAlignment = Alignment.Center
    ){
        ComposeText(
            TextModel(
                stringResource(R.string.skip),
                TextStyleType.CAPTION,
                TextWeight.MEDIUM,
                R.color.blue
            )
        )
    }

}

/**
 * Shows a [CharSequence] with its spans inside a classic [TextView].
 */
@Composable
fun StyledText(
    charSequence: CharSequence,
    modifier: Modifier = Modifier
) {
    // The factory runs once per view instance. Update runs after creation and again whenever
    // charSequence changes, and it reapplies the base typeface, colour and size each time.
    AndroidView(
        factory = { context -> createTextView(context) },
        modifier = modifier,
        update = { textView -> bindStyledText(charSequence, textView) }
    )
}

private fun createTextView(context: Context): TextView {
    return TextView(context)
}

/**
 * Binds styled text to an existing [TextView].
 *
 * Applies the given [text] and sets default styling:
 * - Text color: black
 * - Text size: 14sp
 * - Font: loaded with [loadInterRegular]
 *
 * @param text The text to apply to the [TextView].
 * @param textView The target [TextView] instance to bind.
 */
private fun bindStyledText(text: CharSequence, textView: TextView){
    textView.apply{
        // The right-hand text is the function parameter, because a parameter takes precedence over
        // the receiver's member of the same name. this.text is the TextView property.
        this.text = text
        this@apply.typeface = this@apply.context.loadInterRegular()
        // These are base values. Spans produced by Html.fromHtml, such as colour or bold, still
        // override them for the ranges they cover.
        this.setTextColor(ContextCompat.getColor(this@apply.context, BaseColorsR.color.black_color))
        // SP units follow the user's font-scale setting.
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
    }
}

/**
 * Renders a styled container for a single capability item when it has been completed.
 *
 * Includes:
 * - Capability title with styled formatting
 * - The transferred size or the skipped state
 *
 * @param capabilityData Transfer item data containing name and transfer info.
 * @param titleTypeface Shared title typeface from TextStyleType.
 * @param subtitleTypeface Shared paragraph typeface from TextStyleType.
 */
@SuppressLint("DefaultLocale")
@Composable
fun TransferredCapabilityItemContent(
    capabilityData: CapabilityData,
    titleTypeface: TextStyleType,
    subtitleTypeface: TextStyleType,
){
    Column {
        ComposeText(
            TextModel(
                stringResource(capabilityData.textId),
                titleTypeface,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        )
        // QUEUE and TRANSFERRING show nothing under the title in the completed layout.
        when(capabilityData.status){
            TransferStatus.TRANSFERRED -> ComposeText(
                TextModel(capabilityData.formattedSize, subtitleTypeface, TextWeight.REGULAR, R.color.black_opt_60)
            )
            TransferStatus.SKIPPED ->
                if (capabilityData.sizeOrCount > 0L){
                    ComposeText(
                        TextModel(
                            "${capabilityData.formattedSize} - ${stringResource(R.string.skipped)}",
                            subtitleTypeface,
                            TextWeight.REGULAR,
                            R.color.black_opt_60,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    )
                }else{
                    ComposeText(
                        TextModel(
                            "(${stringResource(R.string.skipped).lowercase()})",
                            subtitleTypeface,
                            TextWeight.REGULAR,
                            R.color.black_opt_60,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    )
            }
            else -> {}
        }

    }
}

/**
 * Renders a styled container for a single capability item when it is being transferred,
 * including title, status message, and optional skip action.
 *
 * This composable displays:
 * - The localized capability title
 * - The status message based on the current transfer state
 * - A linear progress bar if the transfer is in progress
 * - A skip button if the transfer is in progress and selected
 *
 * @param interactionSource Used to control interaction behavior of the skip button.
 * @param extendedWindowCategory Additional layout padding and styling based on screen category.
 * @param modifier Style modifier for the skip button.
 * @param capabilityData Transfer item data containing name, status, size, etc.
 * @param isSelected Whether this item is selected for interaction.
 * @param titleTypeface Shared title typeface from TextStyleType.
 * @param subtitleTypeface Shared status text typeface from TextStyleType.
 * @param onSkipped Callback invoked when the skip button is pressed.
 */
@Composable
fun RowScope.TransferringCapabilityItemContent(
    interactionSource: MutableInteractionSource,
    extendedWindowCategory: ExtendedWindowCategory? = ExtendedWindowCategory.LT_PORTRAIT,
    modifier: Modifier = Modifier,
    capabilityData: CapabilityData,
    isSelected: Boolean,
    titleTypeface: TextStyleType,
    subtitleTypeface: TextStyleType,
    onSkipped: (transferItem: Capability) -> Unit,
){
    // weight comes from the RowScope receiver, which is why this function is an extension on
    // RowScope. The column takes the width left after the icon and the trailing status view.
    Column(
        modifier = Modifier.weight(1f)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                ComposeText(
                    TextModel(
                        stringResource(capabilityData.textId),
                        titleTypeface,
                        color = R.color.black,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                )
                // QUEUE shows only capabilityFormattedSize. TRANSFERRING shows formattedSize and
                // capabilityFormattedSize joined by a slash, in green.
                when(capabilityData.status){
                    TransferStatus.SKIPPED -> ComposeText(
                        TextModel(
                            "${capabilityData.formattedSize} - ${stringResource(R.string.skipped)}",
                            subtitleTypeface,
                            TextWeight.REGULAR,
                            R.color.black_opt_50,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    )
                    TransferStatus.TRANSFERRED -> ComposeText(
                        TextModel(capabilityData.formattedSize, subtitleTypeface, TextWeight.REGULAR, R.color.black_opt_50)
                    )
                    TransferStatus.QUEUE -> ComposeText(
                        TextModel(capabilityData.capabilityFormattedSize, subtitleTypeface, TextWeight.REGULAR, R.color.black_opt_50)
                    )
                    TransferStatus.TRANSFERRING -> ComposeText(
                        TextModel(
                            "${capabilityData.formattedSize}/${capabilityData.capabilityFormattedSize}",
                            subtitleTypeface,
                            TextWeight.REGULAR,
                            R.color.green
                        )
                    )
                }
            }
            // The progress bar and skip button appear only while transferring, and they share the
            // width left beside the text column.
            if (capabilityData.status == TransferStatus.TRANSFERRING) {
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.paddingSmall),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // progressPercent is on a 0 to 100 scale, which drawGradientProgress divides
                    // by 100.
                    GradientLinearProgressbar(
                        modifier = Modifier.weight(1f),
                        progressPercent = capabilityData.progress
                    )
                    // Only the selected item offers a skip action.
                    if (capabilityData.status == TransferStatus.TRANSFERRING && isSelected){
                        SkipButton(
                            modifier = modifier,
                            extendedWindowCategory = extendedWindowCategory,
                            interactionSource = interactionSource,
                            onSkip = { capabilityData.capability.let(onSkipped) }
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun ActionButton(
    modifier: Modifier = Modifier,
    text: String,
    extendedWindowCategory: ExtendedWindowCategory? = ExtendedWindowCategory.ST_PORTRAIT,
    backgroundColor: Int = R.color.white,
    contentColor: Int = R.color.blue,
    disabledBackgroundColor: Int = R.color.blue_opt_10,
    disabledContentColor: Int = R.color.blue,
    contentPadding: PaddingValues = PaddingValues(
        ThemeDimens.dimens.paddingButtonHorizontal,
        ThemeDimens.dimens.paddingExtraSmall
    ),
    enabled: Boolean = true,
    onClick: () -> Unit = { },
) {
    // The surface colour is always white here, and enabled only changes the text colour and
    // whether clicks are accepted.
    Surface(
        modifier = modifier.shadow(
            elevation = 2.dp,
            shape = RoundedCornerShape(8.dp),
            ambientColor = Color(ColorPalette.colorButtonShadow.toULong()),
            spotColor = Color(ColorPalette.colorButtonShadow.toULong())
        ),
        shape = RoundedCornerShape(8.dp),
        color = Color(ColorPalette.colorWhite.toULong()),
        elevation = 1.dp
    ) {
        // Text content
        ComposeText(
            TextModel(
                text,
                if (extendedWindowCategory == ExtendedWindowCategory.SM_LANDSCAPE) TextStyleType.OVERLINE else TextStyleType.CAPTION,
                TextWeight.MEDIUM,
                if (enabled) contentColor else disabledContentColor
            ),
            modifier = Modifier
                .widthIn(min = if (extendedWindowCategory == ExtendedWindowCategory.SM_LANDSCAPE) 50.dp else 80.dp)
                .clip(RoundedCornerShape(8.dp))
                .clickable(enabled = enabled) { onClick() }
                .padding(vertical = 10.dp),
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun CapabilityTransferringComponent(
    extendedWindowCategory: ExtendedWindowCategory,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource,
    contentCardModifier: Modifier = Modifier,
    transferredCardTitleModifier: Modifier = Modifier,
    optimizedCardButtonModifier: Modifier = Modifier,
    capabilityData: CapabilityData,
    isSelected: Boolean,
    enabled: Boolean,
    onPrimary: () -> Unit = { },
    onSecondary: () -> Unit = { },
    onSkipped: (transferItem: Capability) -> Unit = {},
) {
    // Small and large phones get smaller title and subtitle styles. Both tablet categories share
    // the larger pair.
    val (titleTypeface, subtitleTypeface) = when (extendedWindowCategory) {
        ExtendedWindowCategory.SM_PORTRAIT, ExtendedWindowCategory.SM_LANDSCAPE,
        ExtendedWindowCategory.LM_PORTRAIT, ExtendedWindowCategory.LM_LANDSCAPE ->
            TextStyleType.BODY_1 to TextStyleType.CAPTION
        ExtendedWindowCategory.ST_PORTRAIT, ExtendedWindowCategory.ST_LANDSCAPE ->
            TextStyleType.SUBTITLE_1 to TextStyleType.BODY_1
        ExtendedWindowCategory.LT_PORTRAIT, ExtendedWindowCategory.LT_LANDSCAPE ->
            TextStyleType.SUBTITLE_1 to TextStyleType.BODY_1
    }
    // Small landscape gets a smaller icon and tighter padding and spacing below, so the row fits
    // the shorter height.
    val isSmallLandscape = extendedWindowCategory == ExtendedWindowCategory.SM_LANDSCAPE

    Surface(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_20)),
        color = Color(ColorPalette.colorWhite.toULong()),
        border = BorderStroke(1.dp, colorResource(R.color.blue_opt_10)),
        elevation = 1.dp
    ) {
        val startPadding = if (isSmallLandscape) ThemeDimens.dimens.paddingExtraSmall else ThemeDimens.dimens.paddingSmall
        val endPadding = ThemeDimens.dimens.paddingMedium
        val topPadding = if (isSmallLandscape) ThemeDimens.dimens.paddingButtonVertical else ThemeDimens.dimens.paddingVertical
        val itemSpacing = if (isSmallLandscape) ThemeDimens.dimens.paddingExtraSmall else ThemeDimens.dimens.paddingMedium
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = startPadding,
                    top = topPadding,
                    end = endPadding,
                    bottom = ThemeDimens.dimens.paddingVertical
                ),
            horizontalArrangement = Arrangement.spacedBy(itemSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val iconSize = if (isSmallLandscape) ThemeDimens.dimens.iconSizeSmall else ThemeDimens.dimens.iconSize
            val iconPadding = if (isSmallLandscape) ThemeDimens.dimens.paddingExtraSmall else ThemeDimens.dimens.iconPadding
            Image(
                painter = painterResource(capabilityData.icon),
                contentDescription = null,
                modifier = Modifier
                    .size(iconSize)
                    .background(
                        capabilityData.iconBackgroundColor.copy(alpha = capabilityData.iconBackgroundAlpha),
                        CircleShape
                    )
                    .padding(iconPadding)
            )
            // The lambda's isCompleted is the per-child target state, not the live enabled flag.
            // During the fade the outgoing child keeps its old state, so true shows the completed
            // layout and false shows the in-progress one.
            AnimatedContent(
                targetState = enabled,
                modifier = Modifier.weight(1f),
                transitionSpec = { fadeIn() togetherWith fadeOut() },
                label = "transfer_item_content_anim"
            ) { isCompleted ->
                if (isCompleted) {
                    TransferredCapabilityItemContent(capabilityData, titleTypeface, subtitleTypeface)
                } else {
                    // extendedWindowCategory is passed here, so the skip button padding follows
                    // the screen category.
                    TransferringCapabilityItemContent(
                        interactionSource = interactionSource,
                        extendedWindowCategory = extendedWindowCategory,
                        modifier = contentCardModifier,
                        capabilityData = capabilityData,
                        isSelected = isSelected,
                        titleTypeface = titleTypeface,
                        subtitleTypeface = subtitleTypeface,
                        onSkipped = onSkipped
                    )
                }
            }
            // This is the trailing status view. For TRANSFERRED it shows a restore button for
            // WHATSAPP or an install button for APPS, but only when the item is enabled, not
            // selected, and has a size or count above zero. In every other case it shows a check
            // icon.
            when (capabilityData.status) {
                TransferStatus.TRANSFERRED ->
                    if (enabled && capabilityData.capability == Capability.WHATSAPP && !isSelected && capabilityData.sizeOrCount > 0L) {
                        // Restore calls onPrimary, while install below calls onSecondary. Each
                        // button takes its own modifier from the caller.
                        ActionButton(
                            modifier = transferredCardTitleModifier,
                            text = stringResource(R.string.restore),
                            extendedWindowCategory = extendedWindowCategory,
                            onClick = onPrimary
                        )
                    } else if (enabled && capabilityData.capability == Capability.APPS && !isSelected && capabilityData.sizeOrCount > 0L) {
                        ActionButton(
                            modifier = optimizedCardButtonModifier,
                            text = stringResource(R.string.install),
                            extendedWindowCategory = extendedWindowCategory,
                            onClick = onSecondary
                        )
                    } else {
                        ResourceIcon(
                            IconsR.drawable.ic_check_app_installed,
                            null,
                            Modifier.sizeIn(
                                maxWidth = ThemeDimens.dimens.paddingButtonHorizontal,
                                maxHeight = ThemeDimens.dimens.statusIconSize
                            )
                        )
                    }
                // Skipped items always show the cross icon, whatever their size.
                TransferStatus.SKIPPED -> ResourceIcon(
                    IconsR.drawable.ic_skip_cross,
                    null,
                    Modifier.sizeIn(
                        maxWidth = ThemeDimens.dimens.statusIconSize,
                        maxHeight = ThemeDimens.dimens.statusIconSize
                    )
                )
                // Items that are queued or in progress show no trailing view; their state is shown
                // in the content column instead.
                TransferStatus.QUEUE, TransferStatus.TRANSFERRING -> {}
            }
        }
    }
}
