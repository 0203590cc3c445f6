package profile

/**
 * State of the scanner's consent screen: whether it is busy, which shows the progress dialog.
 */
data class ProfileApi(
    val isLoading: Boolean = false,
)
