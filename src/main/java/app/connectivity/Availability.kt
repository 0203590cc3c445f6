package app.connectivity

/** Whether any network with internet access is up. */
enum class Availability {
    AVAILABLE,
    UNAVAILABLE,
}
