package buttons

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** An outlined button filled with [containerColor] and drawn in [contentColor] (colour resources), its border the fill's. */
@Composable
fun OutlineButton(
    modifier: Modifier = Modifier,
    text: String,
    containerColor: Int,
    contentColor: Int,
    contentPadding: PaddingValues,
    onClick: () -> Unit,
) = app.ui.iconbutton.OutlineButton(
    modifier = modifier,
    text = text,
    borderColor = containerColor,
    backgroundColor = containerColor,
    contentColor = contentColor,
    contentPadding = contentPadding,
    onClick = onClick,
)
