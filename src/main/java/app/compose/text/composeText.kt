@file:JvmName("ComposeTextCalls")

package app.compose.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

/**
 * Draws [textModel] through ComposeText: its text, typeface, weight, color and line settings.
 */
@Composable
fun composeText(
    textModel: TextModel,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = if (textModel.centered) TextAlign.Center else TextAlign.Start
) {
    ComposeText(textModel = textModel, modifier = modifier, textAlign = textAlign)
}

/**
 * The receiver form of [composeText].
 */
@Composable
@JvmName("composeTextOfModel")
fun TextModel.composeText(
    modifier: Modifier = Modifier,
    textAlign: TextAlign = if (centered) TextAlign.Center else TextAlign.Start
) {
    ComposeText(textModel = this, modifier = modifier, textAlign = textAlign)
}
