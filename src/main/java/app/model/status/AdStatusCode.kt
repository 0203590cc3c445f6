package app.model.status

/** The outcome of an ad network's start-up: not known yet, started, or failed. */
enum class AdStatusCode {
    NONE,
    SUCCESS,
    FAILED,
}
