package validation

import android.util.Patterns

/** The app's input rules: an e-mail address as Android's pattern reads one, a folder name the file system accepts. */
class RuleInputValidator : InputValidator {
    override fun isValid(input: String, type: ValidationType): Boolean = when (type) {
        ValidationType.EMAIL -> Patterns.EMAIL_ADDRESS.matcher(input).matches()
        ValidationType.FOLDER_NAME -> input.isNotBlank() && input != "." && input != ".." && input.none { it in "/\\:*?\"<>|" }
        // Letters, digits, dots, commas and spaces, with at least one letter or digit.
        ValidationType.VALID_EXTENSION -> input.any { it.isLetterOrDigit() } && input.all { it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' || it in "., " }
    }
}
