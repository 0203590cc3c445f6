package app.device

/** Gives the id that stands for this device in transfers and in the app's settings. */
interface DeviceSensitiveDataProvider {

    /** The device id; the same value on every call while the device keeps its id. */
    fun getId(): String
}
