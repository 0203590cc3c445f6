package ads

/**
 * The ad network that serves an ad slot, as named in the remote ad configuration.
 */
enum class AdNetwork {
    ADMOB,
    FACEBOOK,
    TAPPX,
    MAX,
    APPODEAL,
    ADMOST;

    companion object {
        /**
         * Maps the configuration's network string (case-insensitive) to a network; unknown values are served by the
         * MAX mediation.
         */
        fun from(value: String): AdNetwork =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: MAX
    }
}
