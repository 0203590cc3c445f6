package app.settings

import kotlinx.coroutines.flow.Flow

/** Stored switches; each unset one reads as false. */
interface FlagPreferences {
    suspend fun setFlagB(enabled: Boolean)
    suspend fun setFlagC(enabled: Boolean)
    suspend fun setFlagD(enabled: Boolean)
    fun flowFlagB(): Flow<Boolean>
    fun flowFlagC(): Flow<Boolean>
    fun flowFlagD(): Flow<Boolean>

    /** Whether the media has been scanned once; the gallery is still analysing until then. */
    fun hasFirstScannedFlow(): Flow<Boolean>

    suspend fun setFirstScanned(done: Boolean)

    /** The media scanner's progress flags: the media pass, the scan (classifier and hashes) and the thumbnails; each true once done. */
    suspend fun updateMediaFlag(done: Boolean) = setFlagB(done)
    suspend fun updateScanFlag(done: Boolean) = setFlagC(done)
    suspend fun updateThumbFlag(done: Boolean) = setFlagD(done)
    fun mediaFlagFlow(): Flow<Boolean> = flowFlagB()
    fun scanFlagFlow(): Flow<Boolean> = flowFlagC()
    fun thumbFlagFlow(): Flow<Boolean> = flowFlagD()
}
