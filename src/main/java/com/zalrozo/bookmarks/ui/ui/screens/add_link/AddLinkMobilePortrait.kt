/*
 * Renders the portrait add-link form as a centered column driven by AddLinkUiState. The categories
 * result picks the content: a progress dialog while idle, a ShowError action on failure, or the
 * input fields plus a save button once loaded. The button sends SaveLink with the given request
 * type and is enabled only while isActionButtonEnabled is true. An optional updatedCategory result
 * gets the same idle and error handling below the form.
 */
package com.zalrozo.bookmarks.ui.ui.screens.add_link

import com.zalrozo.bookmarks.ui.ui.screens.add_link.AddLinkAction as AddLinkUiAction
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.theme2.ThemeDimens
import app.ui.iconbutton.Button
import category.ui.CategoryUIItemMapper
import app.dialog3.IndeterminateProgressDialog
import app.data.query.UiResult
import app.showcase.ShowcaseState
import app.ui.components3.mediumSpacer
import app.ui.components3.smallSpacer

@Composable
fun AddLinkMobilePortrait(
    modifier: Modifier = Modifier,
    buttonModifier: Modifier = Modifier,
    showcaseState: ShowcaseState,
    buttonText: String,
    categoryUIMapper: CategoryUIItemMapper,
    requestType: RequestType,
    onUiAction: (AddLinkUiAction) -> Unit,
    uiState: AddLinkUiState,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        mediumSpacer()

        when (val uiResult = uiState.categories) {
            // On error, LaunchedEffect is keyed on the error result, so ShowError is sent once per
            // distinct error value rather than on every recomposition.
            UiResult.Idle -> IndeterminateProgressDialog()
            is UiResult.Error -> LaunchedEffect(uiResult) { onUiAction(AddLinkUiAction.ShowError) }
            is UiResult.Success -> {
                BuildInputFields(
                    showcaseState = showcaseState,
                    uiState = uiState,
                    categories = uiResult.item,
                    categoryUIMapper = categoryUIMapper,
                    onUiAction = onUiAction
                )

                smallSpacer()

                // The button's horizontal padding and minimum height both come from this theme
                // dimension set.
                val dimens = ThemeDimens.getDimens()

                Button(
                    modifier = buttonModifier
                        .padding(horizontal = dimens.horizontalMargin)
                        .heightIn(min = dimens.verticalMargin),
                    text = buttonText,
                    onClick = {
                        onUiAction(AddLinkUiAction.SaveLink(requestType = requestType))
                    },
                    enabled = uiState.isActionButtonEnabled
                )

                smallSpacer()
            }
        }

        // When updatedCategory is null this block draws nothing.
        uiState.updatedCategory?.let { uiResult ->
            when (uiResult) {
                UiResult.Idle -> IndeterminateProgressDialog()
                is UiResult.Error -> LaunchedEffect(uiResult) { onUiAction(AddLinkUiAction.ShowError) }
                is UiResult.Success -> {
                    val updatedCategory = uiResult.item

                }
            }
        }
    }
}
