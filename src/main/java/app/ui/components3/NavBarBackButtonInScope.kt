package app.ui.components3

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources3.StringResourceIds

/**
 * The back button at the start of a screen's own nav bar row; tapping it calls onBack.
 */
@Composable
fun NavBarBackButtonInScope(onBack: () -> Unit) {
    IconButton(onClick = onBack) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(StringResourceIds.common_btn_back))
    }
}
