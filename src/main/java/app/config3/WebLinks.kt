package app.config3

/**
 * Web Links
 *
 * Data object that contains connections to public links associated with the application.
 * These links provide related information that is accessible online ([privacyPolicy], [termsAndConditions],
 * [faq], [tutorial], [blog]).
 */
data class WebLinks(
    val privacyPolicy: String,
    val termsAndConditions: String,
    val faq: String,
    val tutorial: String?,
    val blog: String?
)
