package validation

/**
 * What a text input is checked as.
 */
enum class ValidationType {
    EMAIL,
    FOLDER_NAME,
    /** One or more file extensions, separated by commas. */
    VALID_EXTENSION,
}
