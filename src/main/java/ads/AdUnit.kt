package ads

/**
 * What an ad's threshold counts: elapsed time or user actions.
 */
enum class AdUnit {
    TIME,
    ACTION;

    companion object {
        /**
         * Maps the configuration's unit string (case-insensitive) to a unit; unknown values count time.
         */
        fun from(value: String): AdUnit =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: TIME
    }
}
