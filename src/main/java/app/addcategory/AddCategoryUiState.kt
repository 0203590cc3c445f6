/*
 * Screen state for adding a category: typed name, optional validation error, loading flag.
 */
package app.addcategory

data class AddCategoryUiState(
    val name: String = "",
    val error: addcategory.NameValidationError? = null,
    val loading: Boolean = false
)
