package com.zalrozo.beam.melnolia.presentation.home

import app.home.HomeScreenDataItem

/** One row of the storage home list: a section title, or the cards of that section. */
sealed interface HomeSectionData {
    data class Header(val title: String) : HomeSectionData

    data class Items(val items: List<HomeScreenDataItem>) : HomeSectionData
}
