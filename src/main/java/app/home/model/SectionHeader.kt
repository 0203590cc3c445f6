package app.home.model

/** Heads the recommendation cards in the dashboard's card list. */
data object SectionHeader
