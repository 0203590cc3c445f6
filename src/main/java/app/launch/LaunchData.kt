package app.launch

/**
 * What the splash loads before the app opens: whether this version must be updated first and
 * whether the user must accept the terms and privacy policy before continuing.
 */
data class LaunchData(
    val updateRequired: Boolean,
    val consentRequired: Boolean,
)
