package com.zalrozo.beam.melnolia.presentation.file_explorer.add_folder

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

/** The sheet's filled button: its label, or a progress ring while [isLoading]. */
@Composable
internal fun AppButton(
    modifier: Modifier,
    text: String,
    shape: Shape,
    colors: ButtonColors,
    isLoading: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) = Button(onClick = onClick, modifier = modifier, enabled = enabled && !isLoading, shape = shape, colors = colors) {
    if (isLoading) CircularProgressIndicator() else Text(text)
}
