package app.contacts3

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import contacts.getSourceLabelAndIcon
import app.resources3.R
import app.ui.theme2.AppTheme
import androidx.compose.ui.text.style.TextAlign
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.WindowSize
import app.ui.components3.WindowType
import app.font.interRegular
import accounts.AccountInfo
import androidx.compose.ui.layout.ContentScale
import app.tutorial2.DescriptionText
import app.ui.components3.mediumSpacer
import app.ui.components3.smallSpacer
import app.image.transform.loadImagePainterContent

/**
 * Shows the accounts as a grid of cards; tapping a card hands its AccountInfo to onItemClick.
 */
@Composable
fun SyncAccountScreen(
    windowSize: WindowSize,
    items: List<AccountInfo>,
    activity: Activity,
    onBackClick: () -> Unit,
    onItemClick: (AccountInfo) -> Unit,
) {
    // Two grid columns on compact windows, three on medium and expanded ones.
    val columns =    when (windowSize.width) {
        WindowType.Compact -> 2
        WindowType.Medium, WindowType.Expanded -> 3
    }

    ContentLayoutWithNavBar(
        activity = activity,
        onBackClick = onBackClick,
        extendedCategory = windowSize.extendedCategory,
        title = stringResource(R.string.common_sync_account),
    ) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            modifier = Modifier
                .fillMaxSize(),
            contentPadding = PaddingValues(AppTheme.dimensions.contentPadding),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.spacing),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.spacing),
        ) {
            // One card per entry, in list order; an empty list leaves the grid blank under the nav
            // bar.
            items(items) { item ->
                AccountItem(
                    item = item,
                    onItemClick = onItemClick
                )
            }
        }
    }
}

@Composable
fun AccountItem(item: AccountInfo, onItemClick: (AccountInfo) -> Unit) {
    // Modifier order matters: the shadow comes before the clip so it is drawn outside the rounded
    // shape, the clip comes before the background and the click so the white fill and touch ripple
    // follow the rounded corners, and the padding comes last so the whole card, padding included,
    // responds to taps.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .shadow(
                elevation = dimensionResource(R.dimen.dp_16),
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_20)),
                ambientColor = colorResource(R.color.blue),
                spotColor = colorResource(R.color.blue)
            )
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_20)))
            .background(colorResource(R.color.white))
            .clickable { onItemClick(item) }
            .padding(horizontal = AppTheme.dimensions.spacing, vertical = AppTheme.dimensions.spacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The bold title is the source label, not the account name; the account name is shown
        // below it as the description.
        val (name, icon) = getSourceLabelAndIcon(item)
        mediumSpacer()
        loadImagePainterContent(
            data = icon,
            modifier = Modifier
                .size(AppTheme.dimensions.iconWidth, AppTheme.dimensions.iconHeight),
            contentScale = ContentScale.Fit,
        )
        smallSpacer()
        ComposeText(
            textModel = TextModel(
                text = name,
                typeface = TextStyleType.SUBTITLE_1,
                style = FontWeightType.BOLD,
                color = R.color.black,
            ),
            textAlign = TextAlign.Center,
        )
        smallSpacer()
        // With minLines and maxLines both 2, every card reserves exactly two lines for the account
        // name, so short names don't make a card shorter and long ones are capped at two lines.
        DescriptionText(
            text = item.name,
            fontSize = AppTheme.dimensions.textSize,
            fontFamily = interRegular,
            maxLines = 2,
            textAlign = TextAlign.Center,
            minLines = 2,
        )
    }
}
