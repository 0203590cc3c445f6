package preview

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import app.image.transform.ImageLoader
import app.ui.theme2.ThemeDimens
import androidx.compose.material.IconButton as ActionButton

/**
 * Shows a full-screen image below a back button in a vertical column. The button pops the
 * navigation stack with navigateUp. The image is loaded from the given path through ImageLoader.
 */
@Composable
fun ImagePreview(
    navController: NavController,
    path: String,
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // This is the imported IconButton alias, padded by the theme's content padding.
        ActionButton(
            onClick = {
                navController.navigateUp()
            },
            modifier = Modifier.padding(ThemeDimens.dimens.contentPadding),
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = null,
            )
        }

        // The path is passed unchanged as the loader's data. The image fills the space below the
        // button and is centered horizontally within the column.
        ImageLoader.loadImagePainterContent(
            data = path, modifier = Modifier
                .fillMaxSize()
                .align(Alignment.CenterHorizontally),
        )
    }
}
