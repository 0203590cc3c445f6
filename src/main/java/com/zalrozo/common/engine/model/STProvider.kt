package com.zalrozo.common.engine.model

/**
 * The speed test client's internet provider as the server list reports it: the ISP, the
 * provider's name and the client's latitude and longitude, as text.
 */
data class STProvider(
    val isp: String?,
    val providerName: String?,
    val lat: String?,
    val lon: String?,
)
