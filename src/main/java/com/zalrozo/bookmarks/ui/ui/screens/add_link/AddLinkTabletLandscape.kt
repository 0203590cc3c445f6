/*
 * Lays out the add-link form for a wide tablet screen as one centered column driven entirely by
 * uiState. What appears first depends on the categories result: a progress dialog while it is
 * idle, the input fields once it succeeds, or a one-time error report if it fails. A save button
 * always follows, and a second progress dialog shows while the category update is idle. Every user
 * action leaves through onUiAction, so the screen keeps no state of its own and redraws from each
 * new uiState.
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
import app.ui.components3.extraSmallSpacer
import app.ui.components3.mediumSpacer
import app.ui.theme2.ThemeDimens

@Suppress("LongMethod")
@Composable
fun AddLinkTabletLandscape(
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
        extraSmallSpacer()

        // Success hands the loaded list to BuildInputFields, capped at largeSpace width; Error
        // adds nothing to the layout.
        when (val uiResult = uiState.categories) {
            UiResult.Idle -> {
                IndeterminateProgressDialog()
            }

            is UiResult.Success -> BuildInputFields(
                modifier = Modifier.widthIn(max = ThemeDimens.dimens.largeSpace),
                showcaseState = showcaseState,
                uiState = uiState,
                categories = uiResult.item,
                onUiAction = onUiAction,
                categoryUIMapper = categoryUIMapper
            )

            is UiResult.Error -> {
                // Keyed on the error value, so ShowError is sent once per distinct error instead
                // of on every recomposition; a new error value restarts the effect.
                LaunchedEffect(uiResult) {
                    onUiAction(AddLinkUiAction.ShowError)
                }
            }
        }

        mediumSpacer()

        // Sits outside the categories branch, so the button shows even while loading or after an
        // error; whether it can be pressed depends only on isActionButtonEnabled.
        ComposeButton(
            modifier = buttonModifier.widthIn(min = ThemeDimens.dimens.mediumSpace),
            text = buttonText,
            enabled = uiState.isActionButtonEnabled,
            onClick = {
                onUiAction(AddLinkUiAction.SaveLink(requestType))
            }
        )

        mediumSpacer()

        // Only the Idle state of the category update adds anything here; while categories are also
        // Idle, two progress dialogs are composed at once.
        when (val showcaseState = uiState.updatedCategory) {
            UiResult.Idle -> {
                IndeterminateProgressDialog()
            }

            is UiResult.Success -> {
                val category = showcaseState.item
            }

            is UiResult.Error -> Unit
            null -> Unit
        }
    }
}
