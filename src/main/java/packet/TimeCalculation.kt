/*
 * Times wall-clock intervals in milliseconds from startTime and sums them into totalTime.
 */
package packet

data class TimeCalculation(var startTime: Long = System.currentTimeMillis(),
                           var totalTime: Long = 0L,
                           var endTime: Long = 0L) {

    /**
     * Without start between calls, time is counted again: start at 1000, then calls at 1500 and
     * 1800 add 500, then 800.
     */
    fun accumulate() {
        endTime = System.currentTimeMillis()
        val elapsedTime = elapsed()
        totalTime += elapsedTime
    }

    fun elapsed(): Long {
        endTime = System.currentTimeMillis()
        return System.currentTimeMillis() - startTime
    }

    fun start() {
        startTime = System.currentTimeMillis()
    }
}
