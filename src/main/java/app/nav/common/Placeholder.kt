package app.nav.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.image.transform.ImageLoader
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import app.resources4.DrawableRes
import app.ui.components3.extraSmallSpacer
import app.ui.theme2.ThemeDimens
import app.resources3.ColorValueResources

/**
 * This is a ColumnScope extension because weight(1f) needs a parent Column. It takes the remaining
 * height and centres the icon and text in it.
 */
@Composable
fun ColumnScope.EmptyPlaceHolder(messageRes: Int, bodyStyle: Boolean) {
    Column(
        modifier = Modifier.fillMaxWidth().weight(1f),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon is always the yellow warning, whatever message is shown.
        ImageLoader.loadImagePainterContent(
            data = DrawableRes.ic_warning_yellow,
            modifier = Modifier
                .size(ThemeDimens.current.backgroundColor)
        )
        extraSmallSpacer()
        // bodyStyle true gives BODY_1; false gives the smaller CAPTION style.
        composeText(
            TextModel(
                text = stringResource(messageRes),
                typeface = if (bodyStyle) TextStyle.BODY_1 else TextStyle.CAPTION,
                color = ColorValueResources.color_dark_grey
            )
        )
    }
}
