package sharebutton

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.tutorial2.PrimaryButton

/** The bar's share button: [title] on a primary button that calls [onShare]. */
@Composable
fun ShareHomeAppBar(modifier: Modifier = Modifier, title: String, onShare: () -> Unit) =
    PrimaryButton(modifier = modifier, text = title, onClick = onShare)
