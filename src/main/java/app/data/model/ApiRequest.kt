package app.data.model

/** A bookmark the user is adding: its title, link and the id of the category it goes in. */
data class ApiRequest(
    val name: String,
    val link: String,
    val categoryId: String,
)
