/*
 * Draws the top bar used while items are selected. It shows a centered title with the selection
 * count and an optional subtitle, a back arrow that leaves selection mode, and the select-all and
 * delete buttons from ThumbnailComponents. The bar has a transparent background and no window
 * insets, so the caller's modifier controls where it sits.
 */
package app.components.share

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import app.resources3.ColorValueResources
import app.res.StringResources
import app.ui.util.ActionThrottler

/**
 * Material3 TopAppBar is experimental API, so the opt-in is required.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SelectionModeTopAppBar(
    modifier: Modifier = Modifier,
    selectedCount: Int,
    subtitle: String? = null,
    resetSelectionMode: () -> Unit
) {
    // remember keeps one ActionThrottler across recompositions, so its timing state survives
    // between taps. Back-arrow clicks reach resetSelectionMode only through runIfIntervalElapsed.
    val throttler = remember { ActionThrottler() }

    TopAppBar(
        title = {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The title is the count, a space, then the localized selected string. For
                // example, a count of 3 gives "3 " followed by that text.
                composeText(
                    TextModel(
                        text = "$selectedCount ${stringResource(StringResources.selected)}",
                        style = TextStyle.H6,
                        typeface = FontWeightType.SEMI_BOLD,
                        color = ColorValueResources.black
                    )
                )
                // The caption is skipped only when subtitle is null. ShareAppBar always passes a
                // String, which defaults to empty, so when called from there this branch always
                // runs.
                if (subtitle != null) {
                    composeText(
                        TextModel(
                            text = subtitle,
                            style = TextStyle.CAPTION,
                            typeface = FontWeightType.SEMI_BOLD,
                            color = ColorValueResources.grey
                        )
                    )
                }
            }
        },
        modifier = modifier.padding(0.dp),
        navigationIcon = {
            IconButton(
                onClick = {
                    throttler.runIfIntervalElapsed(resetSelectionMode)
                },
                content = {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null
                    )
                }
            )
        },
        windowInsets = WindowInsets(0.dp),
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = colorResource(ColorValueResources.transparent),
        ),
        actions = {
            ThumbnailComponents.selectAllButton()
            ThumbnailComponents.deleteButton()
        }
    )
}
