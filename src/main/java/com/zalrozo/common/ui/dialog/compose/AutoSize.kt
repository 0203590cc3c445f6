package com.zalrozo.common.ui.dialog.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/** Whether a text may shrink to fit its place: the screens' shared resize rule, on for English. */
@Composable
@ReadOnlyComposable
fun isAutoSizeEnabled(): Boolean = isEnglishLocale()

/** The same rule under the name the clone dashboard's layouts give it. */
@Composable
@ReadOnlyComposable
fun isAutoResizeEnabled(): Boolean = isAutoSizeEnabled()
