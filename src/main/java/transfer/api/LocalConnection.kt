package transfer.api

/** The transfer's data source for the backend's transfer endpoints. */
interface LocalConnection
