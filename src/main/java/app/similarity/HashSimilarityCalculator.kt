package app.similarity

import android.graphics.Bitmap
import android.graphics.Color
import kotlin.math.cos
import kotlin.math.sqrt

/**
 * Perceptual hashes of images and the distance between them. Two pictures that look alike get
 * hashes that differ in few bits, so a small distance (the media grouping uses under 8) means
 * "similar".
 */
class HashSimilarityCalculator {

    /**
     * The 64-bit perceptual hash of [bitmap]: the picture is shrunk to 32×32 grey levels, turned
     * into its cosine transform, and each of the 8×8 lowest frequencies gives one bit, set when
     * the coefficient is above their median.
     */
    fun calculateHash(bitmap: Bitmap): Long {
        val scaled = Bitmap.createScaledBitmap(bitmap, SIZE, SIZE, true)
        val grey = Array(SIZE) { y ->
            DoubleArray(SIZE) { x ->
                val pixel = scaled.getPixel(x, y)
                0.299 * Color.red(pixel) + 0.587 * Color.green(pixel) + 0.114 * Color.blue(pixel)
            }
        }
        if (scaled !== bitmap) scaled.recycle()

        val dct = dct2(grey)
        val low = DoubleArray(LOW * LOW) { i -> dct[i / LOW][i % LOW] }
        // The first coefficient is the mean brightness; it is left out of the median.
        val median = low.drop(1).sorted().let { it[it.size / 2] }

        var hash = 0L
        for (i in low.indices) {
            if (low[i] > median) hash = hash or (1L shl i)
        }
        return hash
    }

    /**
     * The number of bits in which two hashes, as written by [calculateHash] and stored as text,
     * differ (0 to 64); -1 when either is not such a hash (empty, "no_hash", …).
     */
    fun hashDistance(first: String?, second: String?): Int {
        val a = first?.toLongOrNull() ?: return -1
        val b = second?.toLongOrNull() ?: return -1
        return java.lang.Long.bitCount(a xor b)
    }

    /** The same as [hashDistance]. */
    fun calculateDistance(first: String?, second: String?): Int = hashDistance(first, second)

    private fun dct2(input: Array<DoubleArray>): Array<DoubleArray> {
        val n = input.size
        val cosines = Array(n) { k -> DoubleArray(n) { x -> cos((2 * x + 1) * k * Math.PI / (2 * n)) } }
        val scale = DoubleArray(n) { k -> if (k == 0) sqrt(1.0 / n) else sqrt(2.0 / n) }
        val out = Array(LOW) { DoubleArray(LOW) }
        // Only the low frequencies are needed for the hash.
        for (u in 0 until LOW) {
            for (v in 0 until LOW) {
                var sum = 0.0
                for (y in 0 until n) {
                    val cy = cosines[u][y]
                    val row = input[y]
                    for (x in 0 until n) sum += row[x] * cy * cosines[v][x]
                }
                out[u][v] = scale[u] * scale[v] * sum
            }
        }
        return out
    }

    private companion object {
        const val SIZE = 32
        const val LOW = 8
    }
}
