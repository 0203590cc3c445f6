package app.media.grid

/** Return null for a list item index */
class ListNullLambda(private val items: List<Any?>) { fun nullAt(index: Int): Any? { items[index]; return null } }
