package app.space

import app.capability.Capability

/**
 * Measures how much data each transferable category holds on this device, in bytes.
 * StorageSizeProvider is the implementation.
 */
interface SpaceCalculator {
    /**
     * The size of one category; null when it can't be measured (for example without permission
     * when checkPermission is true).
     */
    suspend fun getCategorySize(capability: Capability, checkPermission: Boolean): Long?

    /**
     * The sizes of the file categories, keyed by each category's key.
     */
    suspend fun getCategorySizes(categories: Set<Capability>): Map<String, Long>

    /**
     * Same as getCategorySize with the permission checked.
     */
    suspend fun getSize(capability: Capability): Long? = getCategorySize(capability, true)

    /**
     * Same as getSize.
     */
    suspend fun calculateSize(capability: Capability): Long? = getSize(capability)

    /**
     * Same as getCategorySizes.
     */
    suspend fun calculateSizes(categories: Set<Capability>): Map<String, Long> =
        getCategorySizes(categories)
}
