package app.showcase

/**
 * Where a showcase step places its description relative to the highlighted target.
 * CALCULATE_ACCORDING_TO_CONTENT picks the side from the target's place on screen.
 */
enum class ShowcaseContentPosition {
    CALCULATE_ACCORDING_TO_CONTENT,
    CONTENT_TOP,
    CONTENT_BOTTOM,
    CONTENT_RIGHT,
    LEFT_CENTER,
    TOP_LEFT,
}
