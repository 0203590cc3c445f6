package com.zalrozo.beam.share.presentation.history

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface
import app.compose.text.composeText

/** A history section's heading: the month, or the content type in the by-type view. */
@Composable
fun historyDateItemWrapper(modifier: Modifier, headerType: String) =
    composeText(TextModel(headerType, typeface = TextTypeface.H6, style = FontWeightType.BOLD), modifier.padding(top = 12.dp))

/** The content type's heading inside a month. */
@Composable
fun historyCategoryHeaderWrapper(modifier: Modifier, title: String) =
    composeText(TextModel(title, typeface = TextTypeface.SUBTITLE_1, style = FontWeightType.SEMI_BOLD), modifier.padding(top = 4.dp))
