/*
 * Holds composable lambdas typed as LazyGridItemScope extensions, so a lazy grid can pass them
 * directly as item content. Each one wraps its content in a Column that centers children
 * horizontally.
 */
package app.settings.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import androidx.compose.ui.Alignment
import app.tutorial2.DividerLine
import app.ui.theme2.ThemeDimens
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.ui.components3.largeSpacer

internal object SettingsComposables {

    /**
     * Stored as a value rather than a function, so every grid item that uses it shares the same
     * lambda instance.
     */
    val dividerLambda: @Composable LazyGridItemScope.() -> Unit = {
        Column(
            horizontalAlignment = Alignment.Companion.CenterHorizontally
        ) {
            // fillMaxWidth makes the line span the whole cell, so the Column's center alignment
            // does not shift it.
            DividerLine(
                modifier = Modifier.fillMaxWidth().padding(
                    vertical = ThemeDimens.getDimens().b0()
                )
            )
        }
    }


    val appUsageStatsLambda: @Composable LazyGridItemScope.() -> Unit = {
        Column(
            horizontalAlignment = Alignment.Companion.CenterHorizontally
        ) {
            // The heading text is looked up through stringResource during composition, so it is
            // read again when the composition is redone.
            composeText(
                textModel = TextModel(
                    text = stringResource(StringResourceIds.app_usage_stats),
                    typeface = TextStyle.H6,
                    style = FontWeightType.BOLD,
                    color = ColorValueResources.black
                ), modifier = Modifier.fillMaxWidth(
                )
            )
            // Adds space below the heading so the grid content that follows does not sit against
            // it.
            largeSpacer()
        }
    }


}
