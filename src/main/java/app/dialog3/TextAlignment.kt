package app.dialog3

/**
 * How a dialog aligns its description text. Stored by name in parcels.
 */
enum class TextAlignment {
    START,
    END,
    CENTER,
}
