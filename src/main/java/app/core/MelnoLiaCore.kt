package app.core

/** The storage core under the name this package's callers use. */
typealias MelnoLiaCore = core.ClutterFlyCore
