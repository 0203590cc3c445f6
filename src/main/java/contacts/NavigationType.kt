package contacts

/**
 * Where the contacts cleaner opens: its home screen, or straight into the contacts with the
 * same name or with no name (chosen by the intent action that started it).
 */
enum class NavigationType {
    HOME,
    SAME_NAME,
    EMPTY_NAME,
}
