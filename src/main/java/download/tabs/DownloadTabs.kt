/*
 * Draws a horizontally scrolling strip of download tabs inside a flat white card. DownloadTabs
 * turns each title into a LazyTab, marks the one at index as selected, and reports taps as the
 * tapped position to onTabClick. It never changes index itself, so the caller must pass the new
 * value back before the highlight and scroll move. Each LazyTab stacks its label over a 3dp bar
 * and hands both to TabRowMeasurePolicy, which relies on that exact child order.
 */
package download.tabs

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.theme2.ThemeDimens
import app.resources3.ColorValueResources.blue
import app.resources3.ColorValueResources.color_dark_grey
import app.resources3.ColorValueResources.white
import kotlinx.coroutines.launch
import kotlin.text.take

/**
 * The selected index is matched against item positions in titles, so an index outside 0 until
 * titles.size highlights no tab.
 */
@Composable
fun DownloadTabs(
    modifier: Modifier = Modifier,
    titles: List<String>,
    index: Int,
    onTabClick: (Int) -> Unit,
) {
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Keyed on index, so each new selection scrolls the row to bring that tab into view, and the
    // first composition scrolls to the initial one.
    LaunchedEffect(index) {
        scope.launch {
            listState.animateScrollToItem(index)
        }
    }
    // One elevation value drives both the blue-tinted shadow and the card's own elevation, so the
    // two always match.
    val elevation = ThemeDimens.getDimens().cardElevation
    Card(
        modifier = modifier
            .shadow(
                elevation = elevation,
                shape = RoundedCornerShape(0.dp),
                ambientColor = colorResource(blue),
                spotColor = colorResource(blue)
            ),
        shape = RoundedCornerShape(0.dp),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(white),
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = elevation
        )
    ) {
        // The 16dp content padding keeps the first and last tabs off the card edges, and
        // neighbouring tabs sit 8dp apart.
        LazyRow(
            modifier = Modifier,
            state = listState,
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Titles are cut to 50 characters before display, so a 70-character name shows only
            // its first 50. The one-line ellipsis may shorten it further within the 200dp tab
            // width.
            itemsIndexed(titles) { tabIndex, title ->
                LazyTab(
                    title = title.take(50),
                    selected = tabIndex == index,
                    onClick = { onTabClick(tabIndex)  }
                )
            }
        }
    }
}
/**
 * Selection changes only colour and font weight. A selected tab gets blue bold text and a blue
 * bar; any other tab gets dark grey normal text and a transparent bar, so tab height is the same
 * in both states.
 */
@Composable
fun LazyTab(
    modifier: Modifier = Modifier,
    title: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val textColor = if (selected) {
        colorResource(blue)
    } else {
        colorResource(color_dark_grey)
    }
    val indicatorColor = if (selected) {
        colorResource(blue)
    } else {
        Color.Transparent
    }
    // The Text must come first and the Box second, because TabRowMeasurePolicy reads its children
    // by position. The width cap and top padding apply around both.
    Layout(
        modifier = modifier
            .widthIn(max = 200.dp)
            .clickable(onClick = onClick)
            .padding(top = 4.dp),
        content = {
            Text(
                text = title,
                modifier = Modifier.padding(horizontal = 16.dp),
                color = textColor,
                fontWeight = if (selected) {
                    FontWeight.Bold
                } else {
                    FontWeight.Normal
                },
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Box(
                modifier = Modifier
                    .height(3.dp)
                    .background(
                        color = indicatorColor,
                        shape = RoundedCornerShape(topStart = 3.dp, topEnd = 3.dp)
                    )
            )
        },
        measurePolicy = TabRowMeasurePolicy
    )
}
