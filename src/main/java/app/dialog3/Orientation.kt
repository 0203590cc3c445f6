package app.dialog3

/**
 * How a dialog lays out its action buttons: side by side or stacked. Stored by name in parcels.
 */
enum class Orientation {
    HORIZONTAL,
    VERTICAL,
}
