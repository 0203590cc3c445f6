package app.feed.grid

import app.media7.MediaState

// The names the messages grid reads its state by.

/** The top bar's how-to action is hidden while the screen's intro runs. */
val MediaState.isActionHidden: Boolean get() = showScreenIntro

/** The selection's size, under the top bar's title. */
val MediaState.subtitle: String? get() = selectedSize

/** True while the list is grouped by size instead of by folder. */
val MediaState.isFiltered: Boolean get() = !isSortByDateSelected
