package text

/** This text as a format string, filled with [args]. */
fun String.formatWith(vararg args: Any?): String = String.format(this, *args)
