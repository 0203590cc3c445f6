/*
 * Makes a name distinct by adding the current millisecond time before its last extension.
 */
package app.transfer

fun uniqueName(direction: String) = buildUniqueName(direction)

/**
 * For example, at time 123, photo.jpg becomes photo_123.jpg, a.b.c becomes a.b_123.c and notes
 * becomes notes_123.
 */
private fun buildUniqueName(direction: String) =
    direction.substringBeforeLast(".") + "_${System.currentTimeMillis()}" +
        if ("." in direction) "." + direction.substringAfterLast(".") else ""
