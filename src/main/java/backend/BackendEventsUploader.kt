package backend

/**
 * Sends the analytics events recorded on the device to the backend.
 */
interface BackendEventsUploader {
    fun upload()
}
