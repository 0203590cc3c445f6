package exceptions

/** A category with [categoryName] is already stored, under [existingCategoryId]. */
class CategoryConflictException(
    val categoryName: String,
    val existingCategoryId: String,
) : Exception("Category '$categoryName' already exists")
