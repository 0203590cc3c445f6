package com.zalrozo.beam.melnolia.presentation.home

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.ui.theme2.ThemeDimens

/** The check mark a home tile shows while it is selected. */
@Composable
fun HomeItemSelectionIcon() {
    Icon(Icons.Filled.CheckCircle, contentDescription = null, tint = Color.White, modifier = Modifier.size(ThemeDimens.dimens.iconSize))
}
