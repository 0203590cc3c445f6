package app.format2

/**
 * Size units, each 1024 times the one before.
 */
enum class ByteUnit {
    BYTES,
    KB,
    MB,
    GB,
    TB
}
