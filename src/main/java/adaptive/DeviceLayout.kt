package adaptive

/**
 * The layout class of the window: small or large mobile (SM, LM) or small or large tablet
 * (ST, LT), each in portrait or landscape.
 */
enum class DeviceLayout {
    SM_PORTRAIT,
    SM_LANDSCAPE,
    LM_PORTRAIT,
    LM_LANDSCAPE,
    ST_PORTRAIT,
    ST_LANDSCAPE,
    LT_PORTRAIT,
    LT_LANDSCAPE,
}
