package com.zalrozo.common.engine.model

/**
 * One speed test server of the server list: its test URL, latitude and longitude (as text), name and
 * sponsor; latency is the distance in km from the client, set once the client's provider is known.
 */
data class STServer(
    val url: String?,
    val lat: String?,
    val lon: String?,
    val name: String?,
    val sponsor: String?,
) {
    var latency: Int = 0
}
