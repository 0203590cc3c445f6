/*
 * Describes a dial: its bar count, labels, and a formatter that turns a speed into button text.
 */
package app.speedtest

data class DialConfig3(
    val barCount: Int,
    val labels: List<String>,
    val buttonText: (speed: Float) -> String
)
