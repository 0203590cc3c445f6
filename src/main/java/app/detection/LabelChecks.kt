/*
 * Extension predicates that sort a MediaItem by labelIndex and by comparing its three scores to
 * fixed thresholds.
 */
package app.detection

import app.media.analysis.MediaItem

object LabelChecks {

    fun MediaItem.isClass1(): Boolean = 1 == labelIndex

    /**
     * A class-1 score of exactly 0.4 passes neither this check nor the strong one, because both
     * comparisons are strict.
     */
    fun MediaItem.isWeakClass1(): Boolean = isClass1() && class1Score < 0.4f

    fun MediaItem.isStrongClass1(): Boolean =
        isClass1() &&
            class1Score > 0.4f &&
            class1Score > class2Score &&
            class1Score > otherScore

    fun MediaItem.isStrongClass2(): Boolean =
        isClass1() &&
            class2Score > 0.5f &&
            class2Score > class1Score &&
            class2Score > otherScore

    fun MediaItem.isClass3(): Boolean = 3 == labelIndex
}
