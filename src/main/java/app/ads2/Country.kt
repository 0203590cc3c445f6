/*
 * Immutable value pairing a country's ISO code string with a tier string.
 */
package app.ads2

data class Country(
    val iso: String,
    val tier: String
)
