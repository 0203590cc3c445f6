package com.zalrozo.bookmarks.ui.ui.screens.add_link

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.showcase.ShowcaseState
import category.ui.CategoryUIItemMapper
import com.zalrozo.bookmarks.ui.ui.screens.add_link.AddLinkAction as AddLinkUiAction

/** Phone landscape layout: the fields centred and capped in width, the save button below them, as on a tablet in landscape. */
@Composable
fun AddLinkMobileLandscape(
    buttonModifier: Modifier = Modifier,
    showcaseState: ShowcaseState,
    buttonText: String,
    categoryUIMapper: CategoryUIItemMapper,
    requestType: RequestType,
    onUiAction: (AddLinkUiAction) -> Unit,
    uiState: AddLinkUiState,
) = AddLinkTabletLandscape(
    buttonModifier = buttonModifier, showcaseState = showcaseState, buttonText = buttonText, categoryUIMapper = categoryUIMapper,
    requestType = requestType, onUiAction = onUiAction, uiState = uiState,
)
