/*
 * Sealed state type whose Default case is a singleton object with no data.
 */
package app.state

sealed class State {
    object Default : State()
}
