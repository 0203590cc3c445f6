/*
 * Holds the text, drawable id and display options that the consent screen reads.
 */
package app.consent2

import androidx.annotation.DrawableRes
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class ConsentUiState(
    val title: String,
    val description: String,
    @DrawableRes val icon: Int,

    val maxWidthForDescription: Dp = 500.dp,
    val isLoading: Boolean = false,
)
