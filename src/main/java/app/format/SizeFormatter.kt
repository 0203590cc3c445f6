package app.format

/** A byte count as "<value> <unit>", e.g. "1.5 MB". */
fun interface SizeFormatter {
    fun format(bytes: Long): String
}
