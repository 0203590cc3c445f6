package app.hotspot

/**
 * What a screen asks HotspotViewModel.resolveEvent to route: TransferStateAction starts the
 * receiving side, which needs Wi-Fi and the location permissions first.
 */
sealed interface HotspotEvent {
    data object TransferStateAction : HotspotEvent
}
