package app.frame

/** The backend's answer to data sent in a remote transfer: taken, or to be sent again. */
sealed class DataSentResult {
    data object Done : DataSentResult()
    data object Retry : DataSentResult()
}
