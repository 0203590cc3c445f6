/*
 * Holds a rating that starts at zero out of five.
 */
package app.rating

data class RateUsState(
    val currentRating: Int = 0,
    val maxRating: Int = 5
)
