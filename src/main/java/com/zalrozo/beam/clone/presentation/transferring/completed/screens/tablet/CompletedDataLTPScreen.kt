/*
 * Renders the tablet screen shown after a transfer completes: a single-column list of action
 * cards, one for each CompletedDataItem, followed by a centred close button. Every user action is
 * reported upward through onEvent, and the caller handles it. The nav-bar action and the close
 * button both send OnCompletedClicked. Each card's action label sends OpenDeeplink carrying that
 * item's deeplink. Each card's description is a string resource parsed as HTML and shown through a
 * platform TextView, so its spans survive.
 */
package com.zalrozo.beam.clone.presentation.transferring.completed.screens.tablet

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
import app.ui.iconbutton.Button
import colors.ButtonShadow
import app.ui.theme.CardBackground
import colors.CardShadow
import com.zalrozo.beam.clone.presentation.transferring.completed.CompletedDataScreenEvent
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.DeviceType
import app.font.loadInterRegular
import app.capability2.CompletedDataItem
import resources.R
import app.resources3.StringResourceIds
import app.ui.theme2.ThemeDimens
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType

@Composable
fun CompletedDataLTPScreen(
    deviceType: DeviceType,
    data: List<CompletedDataItem>,
    onEvent: (CompletedDataScreenEvent) -> Unit
) {

    // Read during composition because LocalContext can only be accessed there. The click lambdas
    // run later and reuse this captured value for OpenDeeplink.
    val context = LocalContext.current
    ContentLayoutWithNavBar(
        actionText = stringResource(StringResourceIds.optimize_phone),
        onActionClick = { onEvent(CompletedDataScreenEvent.OnCompletedClicked) }
    ) {
        // Resolved once in the content scope so the Button below receives a plain String.
        val closeLabel = stringResource(StringResourceIds.close)

        // A fixed count of 1 gives one full-width card per row, so the 30dp horizontalArrangement
        // below has no columns to separate.
        val columns = GridCells.Fixed(1)

        // weight(1f) lets the grid fill the height the Button leaves over, so the Button stays
        // below the list instead of being pushed off-screen. This weight, and the align on the
        // Button, compile only because the content lambda is a column scope.
        LazyVerticalGrid(
            columns,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentPadding = PaddingValues(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp),
            horizontalArrangement = Arrangement.spacedBy(30.dp)
        ) {

            // Each card captures its own item, so a tap opens that item's deeplink rather than
            // whichever was composed last.
            items(data) { item ->
                OptimizePhoneLTLItem(deviceType = deviceType, item = item, onClick = {onEvent(
                    CompletedDataScreenEvent.OpenDeeplink(item.deeplink, context)
                )})
            }
        }

        // The min width keeps a short close label from shrinking the button below the theme's
        // standard size.
        Button(
            modifier = Modifier
                .widthIn(min = ThemeDimens.current.buttonMinWidth)
                .align(Alignment.CenterHorizontally)
                .padding(bottom = ThemeDimens.current.spacingMedium),
            text = closeLabel,
            contentPadding = PaddingValues(
                horizontal = ThemeDimens.current.buttonHorizontalPadding,
                vertical = ThemeDimens.current.buttonVerticalPadding
            ),
            onClick = { onEvent(CompletedDataScreenEvent.OnCompletedClicked) }
        )

    }

}


@Composable
fun OptimizePhoneLTLItem(
    modifier: Modifier = Modifier,
    deviceType: DeviceType,
    item: CompletedDataItem,
    onClick: () -> Unit = {}
) {
    // The shadow and the surface share the same 20dp rounded shape, so the cast shadow follows the
    // visible outline and border.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .shadow(
                elevation = 8.dp,
                shape = RoundedCornerShape(20.dp),
                ambientColor = CardShadow,
                spotColor = CardShadow
            ),
        shape = RoundedCornerShape(20.dp),
        color = CardBackground,
        border = BorderStroke(2.dp, colorResource(R.color.blue_opt_20)),
        elevation = 1.dp
    ) {

        Row(
            Modifier
                .fillMaxSize()
                .padding(
                    start = 14.dp,
                    top = 12.dp,
                    end = 24.dp,
                    bottom = 12.dp
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The background is applied before the padding, so the circle fills the whole 75dp
            // box. The padding then shrinks the painter's area to 51 by 39dp (75 minus 2×12, 75
            // minus 2×18). Copying with iconBackgroundAlpha replaces whatever alpha the item's
            // colour already had.
            Image(
                painter = painterResource(item.icon),
                contentDescription = null,
                modifier = Modifier
                    .size(75.dp)
                    .background(item.iconBackgroundColor.copy(alpha = item.iconBackgroundAlpha), CircleShape)
                    .padding(horizontal = 12.dp, vertical = 18.dp)
            )

            // Weight 1 gives the text column all the width left between the fixed 75dp icon and
            // the action button, so long descriptions wrap rather than push the button out.
            Column(
                Modifier
                    .weight(1f)
                    .padding(start = ThemeDimens.current.spacingMedium),
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.current.spacingSmall)
            ) {
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // Flag 0 is legacy HTML mode. The resulting Spanned keeps its styling only
                    // because StyledTextTLT hands it to a TextView.
                    StyledTextTLT(
                        sequence = Html.fromHtml(stringResource(item.description),0)
                    )
                }
            }

            // The label's Surface has its own shadow and 8dp shape, so it reads as a button raised
            // inside the card.
            Surface(
                modifier = Modifier.shadow(
                    elevation = 2.dp,
                    shape = RoundedCornerShape(8.dp),
                    ambientColor = ButtonShadow,
                    spotColor = ButtonShadow
                ),
                shape = RoundedCornerShape(8.dp),
                color = CardBackground,
                elevation = 1.dp
            ) {
                // Clipping before clickable confines the ripple to the rounded corners. The
                // padding after clickable enlarges the touch area. Only this label is clickable,
                // not the whole card.
                ComposeText(
                    TextModel(
                        stringResource(item.actionLabel),
                        TextStyleType.CAPTION,
                        FontWeightType.MEDIUM,
                        item.actionTextColor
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

// Shows HTML-formatted text through a platform TextView.
@Composable
fun StyledTextTLT(
    modifier: Modifier = Modifier,
    sequence: CharSequence
) {
    // The factory creates the TextView once. The update block runs on first composition and again
    // whenever sequence changes, re-applying the text, the Inter typeface and the colour each
    // time. The 20f size goes through setTextSize(float), so it is measured in sp.
    AndroidView(
        factory = { context ->
            TextView(context)
        },
        modifier = modifier,
        update = { textView ->
            textView.text = sequence
            textView.typeface = textView.context.loadInterRegular()
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.black_color))
            textView.textSize = 20f

        }
    )
}
