package http2

/** HTTP/2 connection settings. */
internal class Settings2 {
    /** Bitfield of which flags that values contains. */
    var flags: Int = 0
        private set

    private val values = IntArray(COUNT)

    /** Returns -1 if unset. */
    fun getHeaderTableSize(): Int =
        if (flags and FLAG_HEADER_TABLE_SIZE != 0) values[HEADER_TABLE_SIZE] else -1

    /**
     * Returns 0 for an id that was never set, so check isSet first.
     */
    fun valueAt(index: Int): Int = values[index]

    operator fun set(id: Int, value: Int): Settings2 {
        // Ids outside 0 until 10 are dropped, which keeps the index in the array and the flag bit
        // inside the Int.
        if (id < 0 || id >= values.size) return this // Discard unknown settings.

        // Bit `id` marks the setting as present, so a stored value of 0 stays distinct from an
        // unset one.
        flags = flags or (1 shl id)
        values[id] = value
        return this
    }

    /**
     * Counts the ids that are set, e.g. sizes 1 and 5 set gives flags 0b100010 and size 2.
     */
    fun size(): Int = Integer.bitCount(flags)

    /**
     * An unset limit means no limit.
     */
    fun getMaxConcurrentStreams(): Int =
        if (flags and FLAG_MAX_CONCURRENT_STREAMS != 0) values[MAX_CONCURRENT_STREAMS]
        else Integer.MAX_VALUE

    fun getMaxFrameSize(defaultValue: Int): Int =
        if (flags and FLAG_MAX_FRAME_SIZE != 0) values[MAX_FRAME_SIZE] else defaultValue

    fun getInitialWindowSize(): Int =
        if (flags and FLAG_INITIAL_WINDOW_SIZE != 0) values[INITIAL_WINDOW_SIZE] else DEFAULT_INITIAL_WINDOW_SIZE

    /** Returns true if a value has been assigned for the setting `id`. */
    fun isSet(id: Int): Boolean {
        val bit = 1 shl id
        return flags and bit != 0
    }

    /** Updates these settings with the values that are set in `other`. */
    fun merge(other: Settings2) {
        // Only ids set in `other` overwrite; ids unset there keep their current values and flags.
        for (i in 0 until COUNT) {
            if (!other.isSet(i)) continue
            set(i, other.valueAt(i))
        }
    }

    /**
     * Each constant is both an index into values and the bit position in flags.
     */
    companion object {
        /**
         * Peer request to limit outbound packets to contain no more than the
         * provided number of bytes.
         */
        const val MAX_FRAME_SIZE: Int = 5

        /** Peer request to periodically reduce the encoder's header table size to this value. */
        const val HEADER_TABLE_SIZE: Int = 1

        /** Maximum number of concurrent streams. */
        const val MAX_CONCURRENT_STREAMS: Int = 4

        /** Number of settings that can be stored. */
        private const val COUNT = 10

        /** Bit of [MAX_FRAME_SIZE] in [flags]. */
        private const val FLAG_MAX_FRAME_SIZE = 1 shl MAX_FRAME_SIZE

        /** Bit of [MAX_CONCURRENT_STREAMS] in [flags]. */
        private const val FLAG_MAX_CONCURRENT_STREAMS = 1 shl MAX_CONCURRENT_STREAMS

        /** Bit of [HEADER_TABLE_SIZE] in [flags]. */
        private const val FLAG_HEADER_TABLE_SIZE = 1 shl HEADER_TABLE_SIZE

        /** Initial size in bytes for a connection or stream's flow-control window. */
        private const val INITIAL_WINDOW_SIZE = 7

        /** Bit of [INITIAL_WINDOW_SIZE] in [flags]. */
        private const val FLAG_INITIAL_WINDOW_SIZE = 1 shl INITIAL_WINDOW_SIZE
    }
}

/**
 * Initial size in bytes for the flow-control window of a connection or stream, used when unset.
 */
private const val DEFAULT_INITIAL_WINDOW_SIZE = 65535
