package validation

/**
 * Checks user input (an e-mail address, a folder name, a file extension) against the rule of
 * the given type.
 */
interface InputValidator {
    fun isValid(input: String, type: ValidationType): Boolean
}
