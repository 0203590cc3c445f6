package app.designsystem

import app.ui.components3.WindowCategory

/** Whether a screen's content fits the window's height as it is: on tablets it does, a phone's screen scrolls. */
fun fitsWithoutScrolling(windowCategory: WindowCategory): Boolean =
    windowCategory == WindowCategory.TABLET_PORTRAIT || windowCategory == WindowCategory.TABLET_LANDSCAPE
