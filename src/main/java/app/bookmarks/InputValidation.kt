package app.bookmarks

/**
 * Why the add-link form cannot be saved; the screen maps each value to its error text.
 */
enum class InputValidation {
    EMPTY_TITLE,
    EMPTY_LINK,
    INVALID_LINK,
    CATEGORY_NOT_SELECTED,
}
