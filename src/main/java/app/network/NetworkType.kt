package app.network

/**
 * The transport of the active network: Wi-Fi, mobile data, or anything else.
 */
enum class NetworkType {
    WIFI,
    CELLULAR,
    UNKNOWN,
}
