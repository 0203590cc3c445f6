package app.context

/** Takes the receiver's transfer events as its packet handlers produce them. */
interface EventSink {
    fun onDataInfo(dataInfo: TransferEvent)
}
