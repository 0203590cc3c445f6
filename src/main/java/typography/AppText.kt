package typography

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.text.ComposeText
import app.compose.text.TextModel

/** [model]'s text, as the clone dashboard's landscape layout names the app's text. */
@Composable
fun AppText(model: TextModel, modifier: Modifier = Modifier) = ComposeText(textModel = model, modifier = modifier)
