package app.text.compose

/** The same as [String.findQuotedRanges], with the text passed as an argument. */
fun findQuotedRanges(text: String): List<Pair<Int, Int>> = text.findQuotedRanges()
