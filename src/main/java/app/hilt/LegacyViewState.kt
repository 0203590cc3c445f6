/*
 * Immutable state holder whose trial content list defaults to empty.
 */
package app.hilt

data class LegacyViewState
(
    val trialContent: List<Any?> = emptyList()
)
