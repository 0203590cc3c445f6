package provider

/** Hands out an instance when asked, so its creation waits until first use. */
fun interface InstanceProvider<T> {
    fun get(): T
}
