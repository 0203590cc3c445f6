package app.showcase

/**
 * Who scrolls a showcase target into view: the scrollable parent that holds it, or the showcase
 * window itself.
 */
enum class ScrollHandling {
    BY_PARENT,
    BY_WINDOW,
}
