package app.contacts.home

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import app.tutorial2.SpacerComponents

/**
 * Main screen lambdas.
 */
object MainScreenLambdas {

    /**
     * Main screen content.
     */
    val mainScreenContent: @Composable LazyGridItemScope.() -> Unit = {
        SpacerComponents.largeSpacer()
    }
}
