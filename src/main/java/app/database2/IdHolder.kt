package app.database2

import app.flow.Identifier

/**
 * Wraps a single Identifier value in an immutable holder.
 */
internal class IdHolder(val value: Identifier)
