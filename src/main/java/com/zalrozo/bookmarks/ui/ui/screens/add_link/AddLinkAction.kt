/*
 * Sealed set of events the add-link screen can receive, so a when over them can be exhaustive.
 * Objects are signals with no data, and data classes carry the value the event needs, such as a
 * request type, a category name or key, or a chosen category.
 */
package com.zalrozo.bookmarks.ui.ui.screens.add_link

import input.InputField

sealed interface AddLinkAction {
    data object OnBackPress : AddLinkAction
    data object ClipLink : AddLinkAction
    data object ScreenIntroCompleted : AddLinkAction
    data object ShowIntro : AddLinkAction
    data class SaveLink(
        val requestType: RequestType,
    ) : AddLinkAction
    data object ShowError : AddLinkAction
    data class NewCategoryName(
        val name: String,
    ) : AddLinkAction
    data object DismissAddCategory : AddLinkAction
    data object ToastDialogResult : AddLinkAction
    /**
     * Pairs the changed InputField with its text, so one event type covers every input field.
     */
    data class OnInputChanged(
        val input: InputField,
        val text: String,
    ) : AddLinkAction
    data object CategoryDropDownDismissed : AddLinkAction
    data class AddNewCategory(
        val requestKey: String,
    ) : AddLinkAction
    data class CategorySelected(
        val category: CategorySelection,
    ) : AddLinkAction
}
