package app.transfer.state

/** The dashboard's flag under the name the screen's result handlers read. */
val UiState.isDisconnected: Boolean get() = disconnected

/** The intro's flag under the name the tablet and large-phone layouts read. */
val UiState.isShowScreenIntro: Boolean get() = showScreenIntro

/** The grid goes back to its first card when the intro starts, so the intro's first targets are in view. */
val UiState.scrollToTop: Boolean get() = showScreenIntro
val UiState.shouldScrollToTop: Boolean get() = scrollToTop

/** How many categories are picked. */
val UiState.selectedCategoriesCount: Int get() = capabilities.count { it.isSelected }

/** The phone header's three lines: the picked data's size, its estimated time and the new phone's free space. */
val UiState.headerTitle: String get() = totalCapabilitySize
val UiState.headerSubtitle: String get() = totalEstimationTime
val UiState.headerDescription: String get() = spaceAvailableText

/** Set (to the picked categories' count) when the new phone lacks the space for the picked data: a warning icon marks it. */
val UiState.missingSpace: Int? get() = spaceAvailableTextTrailingIcon?.let { selectedCategoriesCount }

fun UiState.isSendTransferButtonEnabledState(): Boolean = isSendTransferButtonEnabled && !disconnected

/** The names the phone's landscape layout reads. */
val UiState.totalSelectedSize: String get() = totalCapabilitySize
val UiState.insufficientSpace: Int? get() = missingSpace

/** Apps can be picked while the new phone is still linked. */
val UiState.canSelectApps: Boolean get() = !disconnected
