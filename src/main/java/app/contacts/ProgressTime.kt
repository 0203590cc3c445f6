package app.contacts

import java.util.concurrent.atomic.AtomicLong

/** The time a category's processor has spent on its items, summed. */
class ProgressTime {
    private val total = AtomicLong()

    fun add(time: Long) {
        total.addAndGet(time)
    }

    fun total(): Long = total.get()
}
