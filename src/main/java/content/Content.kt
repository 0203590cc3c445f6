/*
 * Pairs one data content item with whether it is currently selected.
 */
package content

import com.zalrozo.migration.model.DataContent

data class Content(
    val dataContent: DataContent,
    val selected: Boolean
)
