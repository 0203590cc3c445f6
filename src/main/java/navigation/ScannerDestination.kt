package navigation

/**
 * Where the scanner module starts, read from the path of its deep link
 * (`<scheme>://module/qr-scanner` opens the scanner, a `history` path the history).
 */
enum class ScannerDestination(val path: String) {
    QR_SCANNER("qr-scanner"),
    HISTORY("history");

    companion object {
        /** The destination whose path is the link's last segment; null for a missing or other path. */
        fun fromPath(path: String?): ScannerDestination? {
            val segment = path?.trimEnd('/')?.substringAfterLast('/') ?: return null
            return entries.firstOrNull { it.path.equals(segment, ignoreCase = true) }
        }
    }
}
