package buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.ui.iconbutton.IconButtonPainter
import app.ui.theme2.ThemeDimens

/** An icon button from a drawable and a string resource; with canScale it grows with the font scale. */
@Composable
fun IconButtonResSized(
    drawable: Int,
    contentDescriptionRes: Int,
    tint: Color,
    modifier: Modifier = Modifier,
    canScale: Boolean = false,
    onClick: () -> Unit,
) {
    val size = ThemeDimens.getDimens().iconSize
    IconButtonPainter(
        painter = painterResource(drawable),
        size = if (canScale) size * LocalDensity.current.fontScale else size,
        modifier = modifier,
        contentDescription = stringResource(contentDescriptionRes),
        tint = tint,
        onClick = onClick,
    )
}
