package app.flow.convert

import app.navigation6.Screen

/**
 * Returns this [Screen] unchanged.
 */
fun Screen.nonNull(): Screen = this
