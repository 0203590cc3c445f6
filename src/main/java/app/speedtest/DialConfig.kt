package app.speedtest

/** How the speed dial is drawn at one width: its number of bars, the speeds labelled and the button's label (running or not). */
data class DialConfig(
    val barCount: Int,
    val labels: List<Float>,
    val buttonLabel: (Boolean) -> String,
)
