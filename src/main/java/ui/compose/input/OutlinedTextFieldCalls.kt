@file:JvmName("OutlinedTextFieldCalls")

package ui.compose.input

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.field.InputState

/** The outlined field as the add-extension sheet calls it: its state as [inputState], the message under it as [supportingText]. */
@Composable
fun ComposeOutlinedTextField(
    inputState: InputState,
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Unit,
    supportingText: String? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
) = ComposeOutlinedTextField(
    input = inputState,
    modifier = modifier,
    errorText = supportingText,
    trailingIcon = trailingIcon,
    onValueChange = onValueChange,
)
