package images

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

/** Draws the vector drawable [model] at its own proportions. */
@Composable
fun ComposeVectorImage(@DrawableRes model: Int, modifier: Modifier = Modifier, contentDescription: String? = null) {
    Image(painter = painterResource(model), contentDescription = contentDescription, modifier = modifier)
}
