package app.config3

/**
 * Network Configuration
 *
 * Data object that contains basic metadata associated with the network platform.
 */
data class NetworkConfiguration(
    val baseUrl: String,
    val apiKey: () -> Any?,
    val authorizationKey: () -> Any?
)
