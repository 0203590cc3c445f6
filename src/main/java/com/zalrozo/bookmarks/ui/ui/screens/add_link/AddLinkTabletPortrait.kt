/*
 * Lays out the add-link form for a tall tablet screen as a centered column that reacts to two
 * separate results in uiState. The categories result chooses between a progress dialog, the input
 * fields with the save button, or a one-time error report. The category update result then adds
 * its own progress dialog or error report. Because the button lives inside the categories Success
 * branch, it appears only after categories have loaded. Every user action goes out through
 * onUiAction.
 */
package com.zalrozo.bookmarks.ui.ui.screens.add_link

import com.zalrozo.bookmarks.ui.ui.screens.add_link.AddLinkAction as AddLinkUiAction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.iconbutton.ComposeButton
import category.ui.CategoryUIItemMapper
import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category
import app.dialog3.IndeterminateProgressDialog
import app.data.query.UiResult
import app.showcase.ShowcaseState
import app.ui.components3.mediumSpacer
import app.ui.components3.smallSpacer
import app.ui.theme2.ThemeDimens

@Suppress("LongMethod")
@Composable
fun AddLinkTabletPortrait(
    modifier: Modifier = Modifier,
    buttonModifier: Modifier = Modifier,
    showcaseState: ShowcaseState,
    buttonText: String,
    categoryUIMapper: CategoryUIItemMapper,
    requestType: RequestType,
    onUiAction: (AddLinkUiAction) -> Unit,
    uiState: AddLinkUiState
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        smallSpacer()

        when (val uiResult = uiState.categories) {
            UiResult.Idle -> {
                IndeterminateProgressDialog()
            }

            is UiResult.Success -> {
                // No modifier is passed here, so the fields get no width cap from this screen.
                BuildInputFields(
                    showcaseState = showcaseState,
                    uiState = uiState,
                    categories = uiResult.item,
                    onUiAction = onUiAction,
                    categoryUIMapper = categoryUIMapper
                )

                mediumSpacer()

                // Reached only once categories are loaded. Pressing it sends SaveLink with the
                // caller's requestType, and isActionButtonEnabled can still keep it disabled.
                ComposeButton(
                    modifier = buttonModifier.widthIn(min = ThemeDimens.dimens.mediumSpace),
                    text = buttonText,
                    enabled = uiState.isActionButtonEnabled,
                    onClick = {
                        onUiAction(AddLinkUiAction.SaveLink(requestType))
                    }
                )

                mediumSpacer()
            }

            is UiResult.Error -> {
                // Keyed on the error value, so each distinct failure to load categories sends
                // exactly one ShowError across recompositions.
                LaunchedEffect(uiResult) {
                    onUiAction(AddLinkUiAction.ShowError)
                }
            }
        }

        // Checked independently of the categories result, so both can show progress dialogs at the
        // same time. A null update result draws nothing.
        when (val showcaseState = uiState.updatedCategory) {
            UiResult.Idle -> {
                IndeterminateProgressDialog()
            }

            is UiResult.Success -> {
                val category = showcaseState.item
            }

            is UiResult.Error -> LaunchedEffect(showcaseState) {
                onUiAction(AddLinkUiAction.ShowError)
            }
            null -> Unit
        }
    }
}
