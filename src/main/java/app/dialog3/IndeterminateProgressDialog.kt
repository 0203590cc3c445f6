package app.dialog3

import androidx.compose.runtime.Composable

/**
 * The progress dialog with the spinning indicator alone and no text. Back presses and taps
 * outside do not close it; it goes away when the caller stops composing it.
 */
@Composable
fun IndeterminateProgressDialog() = ProgressDialog()
