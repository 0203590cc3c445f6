/*
 * Reasons a name is rejected; a null error enables Save.
 */
package add_extension

enum class NameError {
    EMPTY,
    INVALID,
    DUPLICATE
}
