package app.components

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import app.resources3.ColorValueResources

/**
 * The spinning indicator shown while a list loads, in the app's blue. The caller places it.
 */
@Composable
fun LoadingIndicator(modifier: Modifier = Modifier) {
    CircularProgressIndicator(modifier, color = colorResource(ColorValueResources.blue))
}
