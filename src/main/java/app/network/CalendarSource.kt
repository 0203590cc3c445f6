package app.network

/**
 * Which networks a data usage query covers.
 */
enum class CalendarSource {
    MOBILE_AND_WIFI
}
