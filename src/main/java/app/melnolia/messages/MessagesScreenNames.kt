package app.melnolia.messages

import app.media7.MediaState
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.components3.WindowType

// The names the messages screen reads the window and its state by.

/** The window's device class. */
val WindowSize.windowType: WindowCategory get() = category

val WindowSize.sizeClass: WindowType get() = width

/** The window's device class and orientation, which picks the layout. */
val WindowSize.screenLayout: ExtendedWindowCategory get() = extendedCategory

/** True while the media are being analysed. */
val MediaState.isProcessing: Boolean get() = isImageAnalyzingInProgress
