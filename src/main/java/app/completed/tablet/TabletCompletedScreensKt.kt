/*
 * Builds the tablet "completed" screen: a nav-bar layout holding a two-column grid with one card
 * per CompletedDataItem, and a close button below it. Taps leave only through onEvent. A card's
 * action label sends OpenDeeplink with that item's deeplink and the current Context, while both
 * the back action and the close button send OnCompletedClicked. Each card shows an icon on a
 * tinted circle, an HTML-formatted description drawn by a platform TextView, and a small raised
 * action label. What is shown depends only on the passed list and resources.
 */
package app.completed.tablet

import android.text.Html
import android.widget.TextView
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import app.capability2.CompletedDataItem
import com.zalrozo.beam.clone.presentation.transferring.completed.CompletedDataScreenEvent
import app.compose.text.ComposeText as AppText
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyle
import app.compose.text.FontWeightType as TextWeight
import app.font.loadInterRegular
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.DeviceType
import app.tutorial2.PrimaryButton
import app.ui.theme.ButtonShadowColor
import app.ui.theme.CardShadowColor
import app.ui.theme.CardSurfaceColor
import app.ui.theme2.ThemeDimens

@Composable
fun CompletedDataLTLScreen(
    deviceType: DeviceType,
    data: List<CompletedDataItem>,
    onEvent: (CompletedDataScreenEvent) -> Unit
) {
    // Read once during composition, because LocalContext can't be read inside the click lambdas
    // that later need it for OpenDeeplink.
    val context = LocalContext.current
    // Back navigation and the close button send the same event, so leaving by either path is
    // handled alike.
    ContentLayoutWithNavBar(
        title = stringResource(StringResourceIds.optimize_phone),
        onBack = { onEvent(CompletedDataScreenEvent.OnCompletedClicked) }
    ) {
        // weight(1f) lets the grid take the height the column has left, so it scrolls inside that
        // space and the close button stays visible below it.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentPadding = PaddingValues(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp),
            horizontalArrangement = Arrangement.spacedBy(30.dp)
        ) {
            // One card per list entry, keyed by position. An empty list gives an empty grid, but
            // the close button still shows.
            items(data) { item ->
                OptimizePhoneLTLItem(
                    deviceType = deviceType,
                    item = item,
                    onClick = { onEvent(CompletedDataScreenEvent.OpenDeeplink(item.deeplink, context)) }
                )
            }
        }
        // The minimum width keeps a short label such as the close text from shrinking the button
        // below the theme's size.
        PrimaryButton(
            modifier = Modifier
                .widthIn(min = ThemeDimens.current.buttonMinWidth)
                .align(Alignment.CenterHorizontally)
                .padding(bottom = ThemeDimens.current.spacingMedium),
            text = stringResource(StringResourceIds.close),
            contentPadding = PaddingValues(
                horizontal = ThemeDimens.current.buttonHorizontalPadding,
                vertical = ThemeDimens.current.buttonVerticalPadding
            ),
            onClick = { onEvent(CompletedDataScreenEvent.OnCompletedClicked) }
        )
    }
}

/**
 * Draws one card. Only the action label on its right is clickable, not the whole card.
 */
@Composable
private fun OptimizePhoneLTLItem(
    modifier: Modifier = Modifier,
    deviceType: DeviceType,
    item: CompletedDataItem,
    onClick: () -> Unit = {}
) {
    // The shadow and the Surface use the same 20dp corner radius, so the shadow outline matches
    // the card's rounded border.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .shadow(
                elevation = 8.dp,
                shape = RoundedCornerShape(20.dp),
                ambientColor = CardShadowColor,
                spotColor = CardShadowColor
            ),
        shape = RoundedCornerShape(20.dp),
        color = CardSurfaceColor,
        border = BorderStroke(2.dp, colorResource(ColorValueResources.blue_opt_20)),
        elevation = 1.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 14.dp, top = 12.dp, end = 24.dp, bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The background is applied before the padding, so the circle fills the full 75dp
            // while the icon is inset to about 51 by 39 dp (75−24, 75−36). copy replaces the
            // colour's alpha with the item's own value.
            Image(
                painter = painterResource(item.icon),
                contentDescription = null,
                modifier = Modifier
                    .size(75.dp)
                    .background(item.iconBackgroundColor.copy(alpha = item.iconBackgroundAlpha), CircleShape)
                    .padding(horizontal = 12.dp, vertical = 18.dp)
            )
            // weight(1f) gives the description all the width between the icon and the action
            // label, so long text wraps instead of pushing the label out.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = ThemeDimens.current.spacingMedium),
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.current.spacingSmall)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // The string resource is parsed as legacy-mode HTML into a styled
                    // CharSequence. That styling needs the TextView below to display it. The parse
                    // runs again on every recomposition.
                    StyledTextTLT(
                        sequence = Html.fromHtml(stringResource(item.description), Html.FROM_HTML_MODE_LEGACY)
                    )
                }
            }
            // A raised, rounded surface framing the action label, with its own lighter shadow.
            Surface(
                modifier = Modifier.shadow(
                    elevation = 2.dp,
                    shape = RoundedCornerShape(8.dp),
                    ambientColor = ButtonShadowColor,
                    spotColor = ButtonShadowColor
                ),
                shape = RoundedCornerShape(8.dp),
                color = CardSurfaceColor,
                elevation = 1.dp
            ) {
                // clip comes before clickable so the press ripple keeps the 8dp corners. The
                // padding comes after clickable, so the vertical padding is part of the tap area,
                // and widthIn keeps that area at least 80dp wide.
                AppText(
                    TextModel(
                        stringResource(item.buttonText),
                        TextStyle.CAPTION,
                        TextWeight.MEDIUM,
                        item.buttonTextColor
                    ),
                    Modifier
                        .widthIn(min = 80.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .clickable { onClick() }
                        .padding(vertical = 10.dp),
                    TextAlign.Center
                )
            }
        }
    }
}

// Renders the HTML-styled text through a plain TextView.
@Composable
private fun StyledTextTLT(modifier: Modifier = Modifier, sequence: CharSequence) {
    // factory creates the TextView once. update sets the text, typeface, colour and 20sp size
    // whenever it runs, so a new sequence gets the same styling again.
    AndroidView(
        factory = { context -> TextView(context) },
        modifier = modifier,
        update = { textView ->
            textView.text = sequence
            textView.typeface = textView.context.loadInterRegular()
            textView.setTextColor(ContextCompat.getColor(textView.context, ColorValueResources.black_color))
            // 2 = TypedValue.COMPLEX_UNIT_SP
            textView.setTextSize(2, 20f)
        }
    )
}
