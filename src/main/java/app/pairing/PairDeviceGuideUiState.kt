package app.pairing

/**
 * The pages of the pair-device guide, in the order they are shown.
 */
data class PairDeviceGuideUiState(val items: List<PairDeviceGuideItem>) {
    val pages: List<PairDeviceGuideItem> get() = items
}
