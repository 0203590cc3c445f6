package options

/** Options for the platform services; the app uses the defaults. */
data class ServiceOptions(val tokenAutoRefresh: Boolean) {
    companion object {
        fun defaults() = ServiceOptions(tokenAutoRefresh = true)
    }
}
