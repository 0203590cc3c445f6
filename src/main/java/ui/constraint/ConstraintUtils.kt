package ui.constraint

import events.EventFlow
import sizing.SizeConstraint

/**
 * Offers a [SizeConstraint] for the given [width] and [height]; returns whether it was accepted.
 */
fun EventFlow.checkSize(width: Int, height: Int): Boolean = offer(SizeConstraint(width, height))
