package app.model.status

/** How far the ad networks' start-up has come: [isAd] tells whether ads can be had, [message] says why. */
data class AdStatus(
    val code: AdStatusCode,
    val isAd: Boolean,
    val message: String,
)
