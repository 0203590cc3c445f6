package input

/**
 * The text fields of the add-link form.
 */
enum class InputField {
    TITLE,
    LINK,
}
