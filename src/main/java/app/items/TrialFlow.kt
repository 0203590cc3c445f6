package app.items

/** The trial timeline. */
object TrialFlow {
    /** Which day of the three-day trial the user is in. */
    enum class ItemFilter { FIRST, SECOND, THIRD }
}
