package components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.capability2.CompletedDataItem
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface
import app.resources3.ColorValueResources
import app.ui.components3.ExtendedWindowCategory
import app.ui.theme.CardBackground

/**
 * One suggestion of the clone's completed screen: the module's icon on its tinted circle, its text
 * and its button; tapping the card opens the module.
 */
@Composable
fun optimizeDataItem(windowSize: ExtendedWindowCategory, dataset: CompletedDataItem, onDataItemClick: () -> Unit) {
    val iconSize = when (windowSize) {
        ExtendedWindowCategory.SM_PORTRAIT, ExtendedWindowCategory.SM_LANDSCAPE -> 40.dp
        ExtendedWindowCategory.LM_PORTRAIT, ExtendedWindowCategory.LM_LANDSCAPE -> 44.dp
        else -> 52.dp
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(CardBackground)
            .clickable(onClick = onDataItemClick)
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(dataset.icon),
            contentDescription = null,
            modifier = Modifier
                .size(iconSize)
                .background(dataset.iconBackgroundColor.copy(alpha = dataset.iconBackgroundAlpha), CircleShape)
                .padding(8.dp)
        )
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            ComposeText(TextModel(text = stringResource(dataset.description), typeface = TextTypeface.BODY_1, style = FontWeightType.REGULAR, color = ColorValueResources.grey))
            ComposeText(TextModel(text = stringResource(dataset.buttonText), typeface = TextTypeface.BODY_1, style = FontWeightType.SEMI_BOLD, color = dataset.buttonTextColor))
        }
    }
}

/** The same suggestion card under the names the small-tablet layout gives its arguments. */
@Composable
fun optimizePhoneComponent(category: ExtendedWindowCategory, item: CompletedDataItem, onClick: () -> Unit) =
    optimizeDataItem(windowSize = category, dataset = item, onDataItemClick = onClick)
