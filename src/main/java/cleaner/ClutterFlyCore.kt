package cleaner

/** The storage core under the name this package's callers use. */
typealias ClutterFlyCore = core.ClutterFlyCore
