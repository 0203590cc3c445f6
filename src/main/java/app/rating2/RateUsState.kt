/*
 * Holds a star rating, defaulting to zero out of five.
 */
package app.rating2

data class RateUsState(
    val currentRating: Int = 0,
    val maxRating: Int = 5
)
