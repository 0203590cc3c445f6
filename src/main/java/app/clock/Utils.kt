/*
 * Declares an empty sealed class, which only subclasses in this package and module can extend.
 */
package app.clock

sealed class Utils
