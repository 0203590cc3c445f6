package search.field

/**
 * The first screen of ShareTransferActivity, handed over in the "transfer_start_route_name" extra:
 * the sender starts at content selection, the receiver at network choice.
 */
enum class StartRoute {
    CONTENT_SELECTION,
    CHOOSE_NETWORK,
}
