package desktop

/** The file hashes the desktop reports as received. */
data class Hashes(val hashes: List<String>)
