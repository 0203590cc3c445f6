package app.permission.models

/** Which list a permission header heads: the required permissions or the other ones. */
enum class HeaderType { REQUIRED, OTHER }
