package app.compose.text

/**
 * The Material type scale entry a text is drawn with; toTextStyle maps each to its base style
 * and the theme's font size.
 */
enum class TextTypeface {
    H4,
    H5,
    H6,
    SUBTITLE_1,
    SUBTITLE_2,
    BODY_1,
    BODY_2,
    CAPTION,
    OVERLINE,
}
