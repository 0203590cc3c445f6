package app.data.model

/** A category the user is adding, known only by its name until it is stored. */
data class AppSettings(val name: String)
