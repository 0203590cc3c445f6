package app.history2

/**
 * Class that represents the full list of groups needed to put on the home files card
 *
 * @param headerType The type of created at date that the data list represents
 * @param categoryGroups A list of the category groupings for the items that fall in this date bracket
 */
data class DateGroupedData(
    val headerType: String,
    val categoryGroups: List<CategoryGroup>
)
