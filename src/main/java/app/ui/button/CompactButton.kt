package app.ui.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.text.TextTypeface
import app.ui.iconbutton.Button
import app.ui.theme2.ThemeDimens

/** The app's [Button] in its smaller form, for short layouts: smaller text and half the padding. */
@Composable
fun CompactButton(modifier: Modifier = Modifier, text: String, onClick: () -> Unit) {
    Button(
        modifier = modifier,
        text = text,
        textStyle = TextTypeface.BODY_2,
        contentPadding = PaddingValues(ThemeDimens.dimens.spacing / 2, ThemeDimens.dimens.spacing / 2),
        onClick = onClick,
    )
}
