package addcategory

/** Why a new category name was refused. */
enum class NameValidationError { EMPTY, DUPLICATE }
