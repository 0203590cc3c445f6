package app.cleanup.ui

import app.cleanup.option.ShowcaseItem

/** The manual cleanup entries, as rows with their showcase steps. */
interface CleanUpItemsSource {
    fun getItems(): List<ShowcaseItem>
}
