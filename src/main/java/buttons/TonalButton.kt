package buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A button filled with [backgroundColor] and drawn in [contentColor] (colour resources). */
@Composable
fun TonalButton(modifier: Modifier = Modifier, text: String, backgroundColor: Int, contentColor: Int, onClick: () -> Unit) =
    app.ui.iconbutton.OutlineButton(
        modifier = modifier,
        text = text,
        borderColor = backgroundColor,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        onClick = onClick,
    )
