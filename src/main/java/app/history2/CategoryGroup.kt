package app.history2

import app.contentselection.ContentSelectionUiState.Content as ContentItem

/**
 * Class that represents a category group on the files card
 *
 * @param categoryType The type of category that the data list represents
 * @param dataList A list of the home items that fall in this date bracket and this category
 */
data class CategoryGroup(
    val categoryType: Int,
    val dataList: List<ContentItem>
)
