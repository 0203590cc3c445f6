package app.data.model

data class CategoryAndBookmarkItem(
    val categories: List<CategoryWithBookmarkCount>,
    val bookmarks: List<CategoryBookmarkItemCount>
) {
    /**
     * The count is stored beside the category, not computed from any list here.
     */
    data class CategoryWithBookmarkCount(
        val category: Category,
        val bookmarksCount: Int
    )
}
