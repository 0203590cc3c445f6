/*
 * An exception type that passes its message and optional cause straight to Exception.
 */
package app.exception

class ProcessingException(
    message: String,
    cause: Throwable? = null
) : Exception(message, cause)
