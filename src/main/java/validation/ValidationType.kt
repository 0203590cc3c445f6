package validation

/**
 * What a text input is checked as.
 */
enum class ValidationType {
    EMAIL,
    FOLDER_NAME,
}
