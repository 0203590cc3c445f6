package app.dialog3

/**
 * Look of a dialog's secondary button: DEFAULT has a transparent background, SIMPLE a light blue
 * one and SENSITIVE a light red one for destructive choices. Dialog configurations write it to a
 * parcel by name.
 */
enum class SecondaryActionType {
    DEFAULT,
    SIMPLE,
    SENSITIVE,
}
