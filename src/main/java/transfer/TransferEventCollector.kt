package transfer

/** The time estimate parser's name for the sender's event sink. */
typealias TransferEventCollector = Composer
