package consent

/**
 * Where the user's consent to ads stands, as an ad network reports it; [sortOrder] is the network's own code for it
 * (the consent SDK's status: unknown 0, not required 1, required 2, obtained 3).
 */
enum class ConsentState(val sortOrder: Int) {
    UNKNOWN(0),
    NOT_REQUIRED(1),
    REQUIRED(2),
    OBTAINED(3),
}
