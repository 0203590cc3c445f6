package app.tutorial2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.iconbutton.Button

/** A button in the colour resources [backgroundColor] and [textColor], as the sending landscape tablet layout calls it. */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    text: String,
    contentPadding: PaddingValues,
    backgroundColor: Int,
    textColor: Int,
    enabled: Boolean = true,
    onClick: () -> Unit,
) = Button(modifier = modifier, text = text, enabled = enabled, contentPadding = contentPadding,
    backgroundColor = backgroundColor, contentColor = textColor, textColor = textColor, onClick = onClick)
