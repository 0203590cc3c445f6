package app.ui.iconbutton

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface
import app.compose.text.composeText
import app.resources3.ColorValueResources
import app.ui.theme2.ThemeDimens

/** A white card with an icon and a label side by side, clickable as a whole. */
@Composable
fun CardButton(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextTypeface,
    fontWeight: FontWeightType,
    iconRes: Int,
    iconSize: Dp = 24.dp,
    iconSpacing: Dp = 8.dp,
    onClick: () -> Unit,
) {
    Card(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(ThemeDimens.dimens.cornerRadius),
        colors = CardDefaults.cardColors(containerColor = colorResource(ColorValueResources.white)),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxSize().padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(iconSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(painterResource(iconRes), contentDescription = null, modifier = Modifier.size(iconSize))
            composeText(TextModel(text = text, typeface = textStyle, style = fontWeight))
        }
    }
}
