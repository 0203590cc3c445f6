package com.zalrozo.common.ui.dialog.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/** Whether the phone shows the app's default language (English), whose texts have wording of their own. */
@Composable
@ReadOnlyComposable
fun isDefaultVariant(): Boolean = isEnglishLocale()
