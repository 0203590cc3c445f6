package transfer

/**
 * The phone's side in a clone transfer: SOURCE is the old phone that sends, TARGET the new one that
 * receives. Passed to CloneTransferActivity as "transfer_start_route_name".
 */
enum class TransferRole { SOURCE, TARGET }
