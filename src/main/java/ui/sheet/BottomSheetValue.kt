package ui.sheet

/** Where a modal bottom sheet rests: hidden, fully expanded, or half expanded. */
enum class BottomSheetValue {
    Hidden,
    Expanded,
    HalfExpanded,
}
