package app.lazy.layout

internal val INDEX_COMPARATOR = Comparator { x: VerificationResult, y: VerificationResult ->
    compareByIndex(x, y)
}

internal fun compareByIndex(x: VerificationResult, y: VerificationResult): Int =
    x.index.compareTo(y.index)

/**
 * Returns a new list with the items of [result] and those [candidates] whose index is in
 * [minIndex]..[maxIndex], sorted by index. Returns an empty list when [candidates] is empty.
 */
fun filterByIndexRange(
    minIndex: Int,
    maxIndex: Int,
    candidates: List<VerificationResult>,
    result: List<VerificationResult>,
): List<VerificationResult> {
    if (candidates.isEmpty()) return emptyList()
    // A fresh copy, so the caller's list is never changed. Items present in both lists are kept
    // twice.
    val filtered = result.toMutableList()
    candidates.forEach {
        // Both bounds are inclusive: minIndex 2 and maxIndex 4 keep indices 2, 3 and 4. If
        // minIndex > maxIndex, no candidate is added.
        if (it.index in minIndex..maxIndex) filtered.add(it)
    }
    // sortWith is stable, so for equal indices the items from result stay ahead of the candidates.
    filtered.sortWith(INDEX_COMPARATOR)
    return filtered
}
