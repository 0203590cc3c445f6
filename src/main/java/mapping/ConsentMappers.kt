package mapping

import consent.ConsentState

/** A network's consent status code as the consent state it stands for; a code no state has gives null. */
fun Int.toConsentState(): ConsentState? = ConsentState.entries.firstOrNull { it.sortOrder == this }
