package app.contacts.home

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import app.ui.components3.largeSpacer

/**
 * Main screen lambdas.
 */
object MainScreenLambdas {

    /**
     * Main screen content.
     */
    val mainScreenContent: @Composable LazyGridItemScope.() -> Unit = {
        largeSpacer()
    }
}
