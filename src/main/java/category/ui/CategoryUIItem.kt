/*
 * Display row for one category: label, bookmark count, icon resource, selection.
 */
package category.ui

data class CategoryUIItem(
    val id: String,
    val name: String,
    val links: Int,
    val icon: Int,
    val isSelected: Boolean
)
