package config

/** How the [source.Dispatcher] hands its files on: IMMEDIATE commits the install session at once. */
enum class DispatchMode { IMMEDIATE }

class DispatchConfig private constructor(val dispatchMode: DispatchMode) {
    class Builder {
        private var mode = DispatchMode.IMMEDIATE
        fun dispatchMode(mode: DispatchMode) = apply { this.mode = mode }
        fun build() = DispatchConfig(mode)
    }
}
